/*
 * Tablet browse screen: a category sidebar beside either a paged grid of standard feed videos or a
 * grid of live events. onViewCreated restores the three filter choices and the category, builds
 * the spinners and grids, and requests the category list. onSuccess fills the sidebar and settles
 * the selection. refreshContent is the one place that switches between the two modes and loads a
 * grid; it runs on resume, on a category click, and when a restored category is missing from the
 * new list.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.Referrers;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.adapter.VideoAdapter;
import com.norderex.flashback4dot1.app.compat.CompatMenuInflater;
import com.norderex.flashback4dot1.app.compat.MenuWrapper;
import com.norderex.flashback4dot1.app.honeycomb.ui.LiveEventAdapter;
import com.norderex.flashback4dot1.app.honeycomb.ui.LiveEventListController;
import com.norderex.flashback4dot1.app.ui.FilterSelector;
import com.norderex.flashback4dot1.app.ui.VideoGridController;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.L;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.async.GDataRequestFactory;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.loader.MusicClient;
import com.norderex.flashback4dot1.core.converter.http.CategoryFilter;
import com.norderex.flashback4dot1.core.model.Category;
import com.norderex.flashback4dot1.core.model.LiveEvent;
import com.norderex.flashback4dot1.core.ui.PagedGridView;
import com.norderex.flashback4dot1.core.utils.Util;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class TabletBrowseController extends TabletBaseController implements AdapterView.OnItemClickListener, AsyncCallback {
   private final GDataClient apiClient;
   private final ImageClient imageClient;
   private final MusicClient musicClient;
   private final ErrorHelper errorHelper;
   private ListView categoryList;
   private View rootView;
   private VideoGridController videoGrid;
   private LiveEventAdapter liveEventsController;
   private LiveEventListController liveEventsGrid;
   private ArrayAdapter categoryAdapter;
   private Category selectedCategory;
   private FilterSelector standardFeedFilter;
   private FilterSelector timeFilter;
   /**
    * Package-visible so that isInSelectedLiveFeed can read the live feed choice; the other
    * selectors stay private.
    */
   FilterSelector liveFeedFilter;
   /**
    * The default locale's country, normalized. It is used for the category request, for the
    * built-in All and Live categories and for the category filter.
    */
   private final String countryCode;
   /**
    * Region from the application, passed to standard feed requests.
    */
   private final String regionCode;
   /**
    * False until a category response succeeds; onResume requests categories again while it stays
    * false.
    */
   private boolean categoriesLoaded;
   /**
    * From the app config; decides whether a Live entry is added to the sidebar.
    */
   private boolean showLiveCategory;

   // Whether the live event belongs to the currently selected live feed.
   static boolean isInSelectedLiveFeed(TabletBrowseController controller, LiveEvent event) {
      switch ((GDataRequestFactory.LiveFeed)controller.liveFeedFilter.getSelectedFilter()) {
         case LIVE_NOW:
            return event.isLiveNow();
         case UPCOMING:
            return event.isUpcoming();
         // Recently broadcasted events must be completed and have a nonzero video duration. Any
         // feed value not listed falls to the default case and accepts every event.
         case RECENTLY_BROADCASTED:
            if (event.status == LiveEvent.Status.COMPLETED && event.video.duration != 0) {
               break;
            }
            return false;
         default:
            break;
      }
      return true;
   }

   public TabletBrowseController(YouTubeApplication application, Activity activity, Navigator navigator, Bundle bundle) {
      // The base class gets a null bundle; the saved filters and category are restored in
      // onViewCreated instead.
      super(application, activity, navigator, (Bundle)null, "yt_browse");
      this.categoriesLoaded = false;
      this.apiClient = application.getGDataClient();
      this.imageClient = application.getImageClient();
      this.musicClient = application.getMusicClient();
      this.errorHelper = application.getErrorHelper();
      this.countryCode = Util.normalizeCountryCode(Locale.getDefault().getCountry());
      this.regionCode = application.getRegion();
      this.showLiveCategory = application.getConfig().isLiveEnabled();
   }

   @Override
   protected final int getLayoutId() {
      return R.layout.browse_controller;
   }

   final void refreshContent() {
      GDataRequestFactory factory = this.apiClient.getRequestFactory();
      // The Live category shows the live grid, loads the selected live feed and starts the live
      // adapter's refresh. Every other case, including no category, stops that refresh and loads
      // the standard feed.
      if (this.selectedCategory != null && this.selectedCategory.isLive()) {
         this.setLiveMode(true);
         this.liveEventsGrid.load(new GDataRequest[]{factory.liveFeedRequest((GDataRequestFactory.LiveFeed)this.liveFeedFilter.getSelectedFilter())});
         this.liveEventsController.startRefresh();
      } else {
         this.setLiveMode(false);
         this.liveEventsController.stopRefresh();
         // A null category sends a null term, for example before the categories arrive on a fresh
         // start. The region and time filter are passed in every case.
         String term = selectedCategory != null?selectedCategory.term:null;
         GDataRequest request = factory.standardFeedRequest((GDataRequestFactory.StandardFeed)this.standardFeedFilter.getSelectedFilter(), term, this.regionCode, (GDataRequestFactory.TimeFilter)this.timeFilter.getSelectedFilter());
         this.videoGrid.load(new GDataRequest[]{request});
      }
   }

   private void setLiveMode(boolean live) {
      // Only one grid is visible at a time. Outside live mode the live spinner is removed from
      // layout (GONE). In live mode the time and standard feed spinners become INVISIBLE rather
      // than GONE, so they keep their layout space.
      if(live) {
         this.rootView.findViewById(R.id.live_events).setVisibility(View.VISIBLE);
         this.rootView.findViewById(R.id.live_feed_filter).setVisibility(View.VISIBLE);
         this.rootView.findViewById(R.id.videos).setVisibility(View.GONE);
         this.rootView.findViewById(R.id.time_filter).setVisibility(View.INVISIBLE);
         this.rootView.findViewById(R.id.standard_feed_filter).setVisibility(View.INVISIBLE);
      } else {
         this.rootView.findViewById(R.id.live_events).setVisibility(View.GONE);
         this.rootView.findViewById(R.id.live_feed_filter).setVisibility(View.GONE);
         this.rootView.findViewById(R.id.videos).setVisibility(View.VISIBLE);
         this.rootView.findViewById(R.id.time_filter).setVisibility(View.VISIBLE);
         this.rootView.findViewById(R.id.standard_feed_filter).setVisibility(View.VISIBLE);
      }
   }

   @Override
   protected final void onViewCreated(View view, Bundle bundle) {
      super.onViewCreated(view, bundle);
      this.rootView = view;
      this.categoryList = (ListView)view.findViewById(R.id.categories);
      this.categoryAdapter = new ArrayAdapter(this.app, R.layout.sidebar_item, R.id.text);
      this.categoryList.setAdapter(this.categoryAdapter);
      this.categoryList.setOnItemClickListener(this);
      ViewModeListener timeFilterListener = new ViewModeListener(this);
      SortOrderListener standardFeedListener = new SortOrderListener(this);
      // Each spinner gets its own listener holding this controller.
      ContentFilterListener liveFeedListener = new ContentFilterListener(this);

      // Defaults for a fresh start are top rated, this week and live now. A saved bundle replaces
      // all three and the category, using the keys that onSaveInstanceState writes.
      GDataRequestFactory.StandardFeed standardFeed = GDataRequestFactory.StandardFeed.TOP_RATED;
      GDataRequestFactory.TimeFilter time = GDataRequestFactory.TimeFilter.THIS_WEEK;
      GDataRequestFactory.LiveFeed liveFeed = GDataRequestFactory.LiveFeed.LIVE_NOW;
      if(bundle != null) {
         standardFeed = (GDataRequestFactory.StandardFeed)bundle.getSerializable("selected_feed_filter");
         time = (GDataRequestFactory.TimeFilter)bundle.getSerializable("selected_time_filter");
         liveFeed = (GDataRequestFactory.LiveFeed)bundle.getSerializable("selected_live_filter");
         this.selectedCategory = (Category)bundle.getSerializable("selected_category");
      }

      Spinner timeSpinner = (Spinner)view.findViewById(R.id.time_filter);
      this.timeFilter = FilterSelector.createTimeFilterSpinner(this.activity, timeFilterListener, time, timeSpinner, R.layout.filter_item);
      Spinner standardFeedSpinner = (Spinner)view.findViewById(R.id.standard_feed_filter);
      this.standardFeedFilter = FilterSelector.createStandardFeedSpinner(this.activity, standardFeedListener, standardFeed, standardFeedSpinner);
      Spinner liveFeedSpinner = (Spinner)view.findViewById(R.id.live_feed_filter);
      this.liveFeedFilter = FilterSelector.createLiveFeedSpinner(this.activity, liveFeedListener, liveFeed, liveFeedSpinner);

      PagedGridView videosView = (PagedGridView)view.findViewById(R.id.videos);
      // Both grids take their column count from GridLayouts.getColumns, unlike the landscape phone
      // count used by the playlist and search screens.
      videosView.setNumColumns(GridLayouts.getColumns(this.activity));
      this.videoGrid = new VideoGridController(this.activity, this.navigator, videosView, VideoAdapter.create(this.activity), this.apiClient.getRequester(), this.imageClient, this.musicClient, this.app.getAnalytics(), Analytics.VideoCategory.Browse, Referrers.BROWSE, this.errorHelper);


      this.liveEventsController = LiveEventAdapter.create(this.activity);
      PagedGridView liveEventsView = (PagedGridView)view.findViewById(R.id.live_events);
      liveEventsView.setNumColumns(GridLayouts.getColumns(this.activity));
      // The live grid shares liveEventsController with refreshContent and onPause, which start and
      // stop its refresh.
      this.liveEventsGrid = new LiveEventFilter(this, this.activity, this.navigator, liveEventsView, this.liveEventsController, this.apiClient, this.errorHelper, this.imageClient, this.app.getAnalytics(), Analytics.VideoCategory.Browse, Referrers.BROWSE);

      // The first category request; its answer goes to this controller's onSuccess or onError.
      this.loadCategories();
   }

   @Override
   protected final void onSaveInstanceState(Bundle bundle) {
      super.onSaveInstanceState(bundle);
      bundle.putSerializable("selected_feed_filter", this.standardFeedFilter.getSelectedFilter());
      bundle.putSerializable("selected_time_filter", this.timeFilter.getSelectedFilter());
      // The category object is saved whole. On restore, onSuccess matches it against the fresh
      // list with ArrayAdapter.getPosition, which compares by equals.
      bundle.putSerializable("selected_category", this.selectedCategory);
      bundle.putSerializable("selected_live_filter", this.liveFeedFilter.getSelectedFilter());
   }

   @Override
   protected final void onResume() {
      super.onResume();
      // refreshContent runs even while the categories are still loading, using whatever category
      // was restored, or none.
      if(!this.categoriesLoaded) {
         this.loadCategories();
      }

      this.refreshContent();
   }

   @Override
   protected final void onPause() {
      // Stops both the standard grid's loads and the live refresh, since either mode may be
      // active.
      this.videoGrid.stop();
      this.liveEventsController.stopRefresh();
      super.onPause();
   }

   @Override
   protected final void onCreateMenu(MenuWrapper menu, CompatMenuInflater inflater) {
      super.onCreateMenu(menu, inflater);
      // The browse screen drops the upload action from the base menu.
      menu.removeItem(R.id.menu_upload);
   }

   private void loadCategories() {
      // The request uses the default locale's normalized language and the stored country code, and
      // reports back through an activity-bound callback.
      String language = Util.normalizeLanguageCode(Locale.getDefault().getLanguage());
      this.apiClient.requestCategories(language, this.countryCode, AsyncCallbacks.forActivity(this.activity, this));
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      Category category = (Category)this.categoryAdapter.getItem(position);
      // Compared by identity: tapping the entry that is already selected does nothing, while any
      // other entry is checked and reloads the content.
      if(this.selectedCategory != category) {
         this.selectedCategory = category;
         this.categoryList.setItemChecked(this.categoryAdapter.getPosition(category), true);
         this.refreshContent();
      }

   }

   @Override
   public final void onError(Object request, Exception exception) {
      // Only logged. categoriesLoaded stays false, so the next onResume requests categories again.
      L.error("Categories request failed", exception);
   }

   @Override
   public final void onSuccess(Object request, Object result) {
      List categories = (List)result;
      // Notification is off while the list is rebuilt, so the single notifyDataSetChanged below
      // redraws the list once.
      this.categoryAdapter.setNotifyOnChange(false);
      // A second answer (onViewCreated and onResume may both ask) replaces the first.
      this.categoryAdapter.clear();
      Category allCategory = Category.createAllCategory(this.activity.getResources(), this.countryCode);
      // The order is fixed: All at index 0, Live at index 1 when it is enabled, then the
      // categories that CategoryFilter keeps for the country.
      this.categoryAdapter.add(allCategory);
      if (showLiveCategory) {
         Category liveCategory = Category.createLiveCategory(this.activity.getResources(), this.countryCode);
         this.categoryAdapter.add(liveCategory);
      }
      String countryCode = this.countryCode;
      ArrayAdapter adapter = this.categoryAdapter;
      Iterator iterator = CategoryFilter.filter(categories, countryCode).iterator();
      while(iterator.hasNext()) {
         Category category = (Category)iterator.next();
         adapter.add(category);
      }

      this.categoryAdapter.notifyDataSetChanged();
      // A restored selection is kept only if getPosition finds it in the new list. Otherwise it is
      // dropped, the grid is reloaded with no category and the fallback below checks All.
      if(this.selectedCategory != null) {
         int position = this.categoryAdapter.getPosition(this.selectedCategory);
         if(position != -1) {
            this.categoryList.setItemChecked(position, true);
         } else {
            this.selectedCategory = null;
            this.refreshContent();
         }
      }

      // With no selection, index 0 (All) is stored and checked without calling refreshContent, so
      // the grid keeps whatever refreshContent last loaded.
      if(this.selectedCategory == null) {
         this.selectedCategory = (Category)this.categoryAdapter.getItem(0);
         this.categoryList.setItemChecked(0, true);
      }

      // Marks success so that later resumes skip the category request.
      this.categoriesLoaded = true;
   }
}

/*
 * Shows video search results for one query in a paged grid, with a time filter spinner in the
 * action bar. onViewCreated reads the query, records it as a recent search, builds the grid and
 * restores the filter choice. onResume and each filter change go through loadResults, which builds
 * a search request from the query and the spinner's current selection. The selection is saved with
 * the instance state so it survives recreation.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.Referrers;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.adapter.VideoAdapter;
import com.norderex.flashback4dot1.app.compat.SupportActionBar;
import com.norderex.flashback4dot1.app.ui.FilterSelector;
import com.norderex.flashback4dot1.app.ui.VideoGridController;
import com.norderex.flashback4dot1.core.Analytics.VideoCategory;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.AsyncRequestQueue;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.async.GDataRequestFactory;
import com.norderex.flashback4dot1.core.async.GDataRequestFactory.TimeFilter;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.loader.MusicClient;
import com.norderex.flashback4dot1.core.ui.PagedGridView;
import com.norderex.flashback4dot1.core.utils.Preconditions;

public final class SearchResultsController extends TabletBaseController {
   /**
    * The plain, unauthenticated requester from the GData client, used by the result grid.
    */
   private final AsyncRequestQueue searchService;
   private final ImageClient imageClient;
   private final MusicClient musicClient;
   private final GDataRequestFactory requestFactory;
   private final ErrorHelper errorReporter;
   /**
    * Set in onViewCreated from the "query" argument and reused for every reload and for the action
    * bar text.
    */
   private String query;
   private FilterSelector timeFilter;
   private ViewGroup actionBarView;
   private VideoGridController videoAdapter;

   public SearchResultsController(YouTubeApplication application, Activity activity, Navigator navigator, Bundle bundle) {
      super(application, activity, navigator, bundle, "yt_results");
      this.searchService = application.getGDataClient().getRequester();
      this.imageClient = application.getImageClient();
      this.musicClient = application.getMusicClient();
      this.requestFactory = application.getGDataClient().getRequestFactory();
      this.errorReporter = application.getErrorHelper();
   }

   @Override
   protected final int getLayoutId() {
      return R.layout.results_controller;
   }

   @Override
   protected final void onViewCreated(View view, Bundle bundle) {
      super.onViewCreated(view, bundle);
      // The query must pass Preconditions.checkNotEmpty. It is saved to recent searches each time
      // the view is created, including after recreation.
      this.query = Preconditions.checkNotEmpty(this.getArguments().getString("query"));
      this.app.getSearchSuggestions().saveRecentQuery(this.query, (String)null);
      PagedGridView videosView = (PagedGridView)view.findViewById(R.id.videos);
      videosView.setNumColumns(GridLayouts.getPhoneLandscapeColumns(this.activity));
      this.videoAdapter = new VideoGridController(this.activity, this.app.getUserAuthorizer(), this.app.getGDataClient(), this.navigator, videosView, VideoAdapter.create(this.activity), this.searchService, this.imageClient, this.musicClient, this.app.getAnalytics(), VideoCategory.SearchResults, Referrers.SEARCH, this.errorReporter);
      this.activity.setTitle(R.string.title_search_results);
      SearchTimeFilterListener filterListener = new SearchTimeFilterListener(this);
      // The filter comes from saved state first, then from the launch arguments, and otherwise
      // stays ALL_TIME. For example, a fresh launch with no filter argument searches all time.
      TimeFilter filter = TimeFilter.ALL_TIME;
      if(bundle != null) {
         filter = (TimeFilter)bundle.getSerializable("selected_time_filter");
      } else {
         TimeFilter requestedFilter = (TimeFilter)this.getArguments().getSerializable("selected_time_filter");
         if(requestedFilter != null) {
            filter = requestedFilter;
         }
      }

      // Inflated without a parent, with the action bar's widget theme. The layout params are
      // supplied when it is set as the action bar's custom view.
      this.actionBarView = (ViewGroup)LayoutInflater.from(this.activity.getActionBar().getThemedContext()).inflate(R.layout.results_actionbar, (ViewGroup)null);
      Spinner spinner = (Spinner)this.actionBarView.findViewById(R.id.time_filter);
      // The spinner starts on the chosen filter and reports later changes to
      // SearchTimeFilterListener.
      this.timeFilter = FilterSelector.createTimeFilterSpinner(this.activity, filterListener, filter, spinner, R.layout.filter_item);
      SupportActionBar.LayoutParams params = new SupportActionBar.LayoutParams(19);
      SupportActionBar.from(this.activity).setCustomView(this.actionBarView, params);
   }

   @Override
   protected final void onSaveInstanceState(Bundle bundle) {
      super.onSaveInstanceState(bundle);
      // Stored under the key that onViewCreated reads back when its bundle is non-null.
      bundle.putSerializable("selected_time_filter", this.timeFilter.getSelectedFilter());
   }

   @Override
   protected final void onResume() {
      super.onResume();
      this.timeFilter.getSelectedFilter();
      // Each resume reloads the results and passes the query to the action bar helper.
      this.loadResults();
      this.actionBarHelper.setQuery(this.query, false);
   }

   @Override
   protected final void onPause() {
      // Stops the grid's pending loads before the base class pauses.
      this.videoAdapter.stop();
      super.onPause();
   }

   /**
    * Called on resume and by SearchTimeFilterListener. It reads the spinner's selection on every
    * call, so the latest choice is always used.
    */
   final void loadResults() {
      TimeFilter filter = (TimeFilter)this.timeFilter.getSelectedFilter();
      GDataRequest request = this.requestFactory.createVideoSearchRequest(this.query, filter);
      this.videoAdapter.load(new GDataRequest[]{request});
   }
}

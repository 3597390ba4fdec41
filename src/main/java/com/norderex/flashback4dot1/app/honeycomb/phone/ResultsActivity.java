/*
 * Shows search results for a query as either a video list or a channel list, and switches between
 * them from a type spinner. bindApplication caches the application's shared clients. onCreate
 * builds the views and passes the launching intent to onNewIntent, which parses the query, records
 * it in history and then calls showVideoResults or showChannelResults. Each of those two methods
 * builds a new adapter and list controller and loads a new search request. The spinner position,
 * the searchType field and the visible list are kept in step. Time-filter changes come back
 * through onFilterChanged and reload the video results.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.SearchRecentSuggestions;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.VideoListOptions;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.adapter.AdapterFactories;
import com.norderex.flashback4dot1.app.adapter.CompositeListAdapter;
import com.norderex.flashback4dot1.app.adapter.CompositeRendererFactory;
import com.norderex.flashback4dot1.app.adapter.ThumbnailRendererFactory.ThumbnailSize;
import com.norderex.flashback4dot1.app.adapter.VideoContextualMenuRendererFactory;
import com.norderex.flashback4dot1.app.adapter.VideoItemFactory;
import com.norderex.flashback4dot1.app.adapter.VideoThumbnailFactory;
import com.norderex.flashback4dot1.app.honeycomb.ui.ActionBarMenuHelper;
import com.norderex.flashback4dot1.app.playlist.PlaylistManager;
import com.norderex.flashback4dot1.app.ui.ChannelListController;
import com.norderex.flashback4dot1.app.ui.ClickableAdapter;
import com.norderex.flashback4dot1.app.ui.ContextMenuHelper;
import com.norderex.flashback4dot1.app.ui.FilterListener;
import com.norderex.flashback4dot1.app.ui.FilterSelector;
import com.norderex.flashback4dot1.app.ui.VideoListController;
import com.norderex.flashback4dot1.core.Analytics.VideoCategory;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.ThirdPartyAccountStore;
import com.norderex.flashback4dot1.core.async.AsyncRequestQueue;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.async.GDataRequestFactory;
import com.norderex.flashback4dot1.core.async.GDataRequestFactory.TimeFilter;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.loader.MusicClient;
import com.norderex.flashback4dot1.core.ui.PagedListView;

/**
 * Acts as the listener for its own search-type spinner and receives time-filter changes as a
 * FilterListener.
 */
public class ResultsActivity extends YouTubeActivity implements OnItemSelectedListener, FilterListener
{
    private InputMethodManager inputMethodManager;
    private GDataRequestFactory apiaryRequestFactory;
    private SearchRecentSuggestions recentSuggestions;
    private ChannelListController channelListController;
    private Resources resources;
    GDataClient gDataClient;
    private SharedPreferences sharedPreferences;
    /**
     * When true, the query is neither saved to recent suggestions nor written into the action bar
     * search field; it is read from the hide_query extra.
     */
    private boolean hideQuery;
    private PlaylistManager playlistManager;
    /**
     * Inverse of the no_search_history preference, read again on every new intent.
     */
    private boolean saveSearchHistory;
    private VideoListController videoListController;
    private ContextMenuHelper contextMenuHelper;
    /**
     * Time filter for the video search; it defaults to ALL_TIME and, once the filter spinner
     * exists, follows that spinner's selection.
     */
    private TimeFilter selectedTimeFilter;
    private FilterSelector timeFilterSelector;
    private ClickableAdapter clickableAdapterVideos;
    private Spinner spinner;
    private Spinner spinnerTimeFilter;
    /**
     * Null until the first intent is handled, and kept across later intents that carry no is:
     * marker.
     */
    private SearchType searchType;
    private String query;
    private AsyncRequestQueue asyncRequestQueue;
    private MusicClient musicClient;
    /**
     * View with id dummy; its window token is used to hide the keyboard and it takes focus after
     * each search.
     */
    private View view;
    private ThirdPartyAccountStore thirdPartyAccountStore;
    ErrorHelper errorHelper;
    private AsyncRequestQueue asyncRequestQueueChannel;
    private ClickableAdapter clickableAdapterChannel;
    private ImageClient thumbnailCache;
    private PagedListView pagedListViewVideos;
    private PagedListView pagedListViewChannels;

    @Override
    public final void onFilterChanged(Enum time)
    {
        // The enum is cast to TimeFilter; any other enum type would throw ClassCastException.
        TimeFilter timeFilter = (TimeFilter) time;
        getAnalytics().trackEvent("TimeFilter", timeFilter.toString());
        this.selectedTimeFilter = timeFilter;
        // Rebuilds the video list and reloads the search; because the selector already exists,
        // showVideoResults reads the filter back from it.
        showVideoResults();
    }

    /**
     * The query goes into the query extra, which onNewIntent reads and trims.
     */
    public static Intent createIntent(Context context, String queryString)
    {
        return new Intent(context, ResultsActivity.class).putExtra("query", queryString);
    }

    @Override
    protected final void bindApplication(YouTubeApplication application)
    {
        // Caches the application's clients and stores, which the search, adapter and history code
        // below all use.
        super.bindApplication(application);
        this.resources = getResources();
        this.sharedPreferences = application.getAppPreferences();
        this.gDataClient = application.getGDataClient();
        this.apiaryRequestFactory = this.gDataClient.getRequestFactory();
        this.thumbnailCache = application.getImageClient();
        this.musicClient = application.getMusicClient();
        this.errorHelper = application.getErrorHelper();
        this.asyncRequestQueue = application.getGDataClient().getRequester();
        this.asyncRequestQueueChannel = application.getGDataClient().getRequester();
        this.recentSuggestions = application.getSearchSuggestions();
        this.thirdPartyAccountStore = application.getThirdPartyAccountStore();
        this.playlistManager = application.getPlaylistManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.results_activity);
        getActionBarMenuHelper().setSearchMode(ActionBarMenuHelper.SearchMode.CUSTOM);
        this.inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        this.spinnerTimeFilter = (Spinner) findViewById(R.id.time_filter);
        this.pagedListViewVideos = (PagedListView) findViewById(R.id.videos);
        this.pagedListViewChannels = (PagedListView) findViewById(R.id.channels);
        this.view = findViewById(R.id.dummy);
        this.spinner = (Spinner) findViewById(R.id.search_type);

        // Entries are added in SearchType declaration order, so each spinner position equals that
        // type's ordinal; onItemSelected and the setSelection calls depend on this.
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this, 17367048);
        typeAdapter.setDropDownViewResource(17367049);

        for (SearchType type : SearchType.values())
        {
            typeAdapter.add(getString(type.nameRes));
        }

        this.spinner.setAdapter(typeAdapter);
        this.spinner.setOnItemSelectedListener(this);
        // Whether the media route button is forced visible comes from a boolean resource.
        getMediaRouteProvider().setForceVisible(getResources().getBoolean(R.bool.results_activity_media_route_in_overflow));
        // The launching intent takes the same path as later ones, so the first search is loaded
        // here.
        onNewIntent(getIntent());
    }

    /**
     * Switches to video results and runs a new video search with the current query and time
     * filter, replacing the context menu helper, adapter and VideoListController made by any
     * earlier call.
     */
    private void showVideoResults()
    {
        this.searchType = SearchType.VIDEO;
        this.spinnerTimeFilter.setVisibility(View.VISIBLE);
        this.spinner.setSelection(SearchType.VIDEO.ordinal());
        this.pagedListViewChannels.setVisibility(View.GONE);
        this.pagedListViewVideos.setVisibility(View.VISIBLE);
        // The filter spinner is built once. On later calls its current selection overrides
        // selectedTimeFilter, so a filter from a new intent only takes effect before the spinner
        // exists.
        if (this.timeFilterSelector == null)
        {
            if (this.selectedTimeFilter == null)
            {
                this.selectedTimeFilter = TimeFilter.ALL_TIME;
            }
            TimeFilter timeFilter = this.selectedTimeFilter;
            // 1018 is the dialog id that createDialog maps back to this selector's dialog.
            this.timeFilterSelector = FilterSelector.createTimeFilterSpinner(this, this, timeFilter, this.spinnerTimeFilter, 1018);
        }
        else
        {
            this.selectedTimeFilter = (TimeFilter) this.timeFilterSelector.getSelectedFilter();
        }

        // 1030 is the dialog id that createDialog maps to this helper; one entry, add to watch
        // later, is added and handled by ResultsVideoMenuItemListener.
        this.contextMenuHelper = new ContextMenuHelper(this, 1030);
        this.contextMenuHelper.addItem(R.string.menu_add_to_watch_later, R.drawable.ic_list_add_new);
        this.contextMenuHelper.setListener(new ResultsVideoMenuItemListener(this));

        ImageClient imageClient = this.thumbnailCache;
        ThirdPartyAccountStore accountStore = this.thirdPartyAccountStore;

        VideoItemFactory videoItemFactory = new VideoItemFactory(this);
        videoItemFactory.setShowDuration(true);

        VideoThumbnailFactory thumbnailFactory = VideoThumbnailFactory.create(this, imageClient, ThumbnailSize.SMALL);
        VideoContextualMenuRendererFactory videoContextualMenuRendererFactory = new VideoContextualMenuRendererFactory(this.contextMenuHelper);

        // Rows combine the item details with their duration, a small thumbnail and the contextual
        // menu renderer.
        CompositeRendererFactory compositeRendererFactory = new CompositeRendererFactory().addRendererFactory(videoItemFactory).addRendererFactory(
                thumbnailFactory).addRendererFactory(videoContextualMenuRendererFactory);

        CompositeListAdapter compositeContentListAdapter = new CompositeListAdapter(this, R.layout.detailed_video_item, compositeRendererFactory);

        this.clickableAdapterVideos = new ClickableAdapter(this, compositeContentListAdapter);
        this.clickableAdapterVideos.setFirstRowTopPadding(this.resources.getDimensionPixelSize(R.dimen.detailed_video_item_first_row_top_padding));
        this.clickableAdapterVideos.setRowPadding(this.resources.getDimensionPixelSize(R.dimen.row_padding_left), this.resources.getDimensionPixelSize(R.dimen.row_padding_top),
                                     this.resources.getDimensionPixelSize(R.dimen.row_padding_right), this.resources.getDimensionPixelSize(R.dimen.row_padding_top));
        // Applies the column count now that the video adapter exists.
        updateColumnCounts();

        this.videoListController = new VideoListController(this, this.pagedListViewVideos, this.clickableAdapterVideos, this.asyncRequestQueue, this.errorHelper, false,
                getNavigator(), false, VideoListOptions.SEARCH_RESULTS, getAnalytics(), VideoCategory.SearchResults);
        // A single search request, built from the query with its markers stripped and from the
        // chosen filter.
        this.videoListController.load(new GDataRequest[] {this.apiaryRequestFactory.createVideoSearchRequest(this.query, this.selectedTimeFilter)});

        hideKeyboard();
    }

    /**
     * Switches to channel results. As on the video path, each call builds a new adapter and
     * controller; the time-filter spinner is hidden because channel search takes no filter.
     */
    private void showChannelResults()
    {
        this.spinnerTimeFilter.setVisibility(View.GONE);
        this.spinner.setSelection(SearchType.CHANNEL.ordinal());
        this.pagedListViewChannels.setVisibility(View.VISIBLE);
        this.pagedListViewVideos.setVisibility(View.GONE);
        this.searchType = SearchType.CHANNEL;

        CompositeListAdapter compositeListAdapter = AdapterFactories.createChannelAdapter(this, this.gDataClient, this.thumbnailCache);
        this.clickableAdapterChannel = new ClickableAdapter(this, compositeListAdapter);
        this.clickableAdapterChannel.setFirstRowTopPadding(this.resources.getDimensionPixelSize(R.dimen.detailed_video_item_first_row_top_padding));
        this.clickableAdapterChannel.setRowPadding(this.resources.getDimensionPixelSize(R.dimen.row_padding_left), this.resources.getDimensionPixelSize(R.dimen.row_padding_top),
                this.resources.getDimensionPixelSize(R.dimen.row_padding_right), this.resources.getDimensionPixelSize(R.dimen.row_padding_top));
        updateColumnCounts();
        this.channelListController = new ChannelListController(this, this.pagedListViewChannels, this.clickableAdapterChannel, this.asyncRequestQueueChannel, this.errorHelper, false,
                getNavigator(), getAnalytics());
        this.channelListController.load(new GDataRequest[] {this.apiaryRequestFactory.createChannelSearchRequest(this.query)});

        hideKeyboard();
    }

    /**
     * Handles each search request; the intent must carry a query extra.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        hideKeyboard();
        this.query = intent.getStringExtra("query").trim();
        // "is:channel" and "is:video" in the query pick the search type and are stripped from it
        if (this.query.contains("is:channel"))
        {
            this.query = this.query.replace("is:channel", "").trim();
            this.searchType = SearchType.CHANNEL;
        }
        // This check runs after the is:channel check, so a query holding both markers becomes a
        // video search. For example, "cats is:channel is:video" becomes "cats" with type VIDEO.
        if (this.query.contains("is:video"))
        {
            this.query = this.query.replace("is:video", "").trim();
            this.searchType = SearchType.VIDEO;
        }
        // Falls back to VIDEO only when no type has been set yet; later intents without a marker
        // keep the previous type.
        this.searchType = this.searchType == null ? SearchType.VIDEO : this.searchType;
        this.hideQuery = intent.getBooleanExtra("hide_query", false);
        this.saveSearchHistory = !this.sharedPreferences.getBoolean("no_search_history", false);
        if (!this.hideQuery)
        {
            if (this.saveSearchHistory)
            {
                this.recentSuggestions.saveRecentQuery(this.query, null);
            }
            getActionBarMenuHelper().setQuery(this.query, false);
        }
        // A missing extra leaves null, which falls back to ALL_TIME below.
        this.selectedTimeFilter = (TimeFilter) intent.getSerializableExtra("selected_time_filter");
        if (this.selectedTimeFilter == null)
        {
            this.selectedTimeFilter = TimeFilter.ALL_TIME;
        }
        // Runs one search for the resolved type; each path also moves the spinner to the matching
        // position.
        if (this.searchType == SearchType.CHANNEL)
        {
            showChannelResults();
        }
        else if (this.searchType == SearchType.VIDEO)
        {
            showVideoResults();
        }
    }

    /**
     * Hides the soft keyboard for the dummy view's window and moves focus to that view, so the
     * search field loses focus after a search.
     */
    private void hideKeyboard()
    {
        IBinder windowToken = this.view.getWindowToken();
        this.inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
        this.view.requestFocus();
    }

    @Override
    public final boolean onMenuCreated(com.norderex.flashback4dot1.app.compat.MenuWrapper menuWrapper)
    {
        // The action bar search field is set up again whenever the menu is rebuilt, so the query
        // is written back unless it is hidden.
        boolean onMenuCreated = super.onMenuCreated(menuWrapper);
        ActionBarMenuHelper actionBarMenuHelper = getActionBarMenuHelper();
        if (!this.hideQuery)
        {
            actionBarMenuHelper.setQuery(this.query, false);
        }
        return onMenuCreated;
    }

    @Override
    protected final Dialog createDialog(int id)
    {
        // These ids match the ones passed to FilterSelector and ContextMenuHelper in
        // showVideoResults; any other id gets no dialog.
        switch (id)
        {
            case 1018:
                return this.timeFilterSelector.getDialog();
            case 1030:
                return this.contextMenuHelper.createDialog();
            default:
                return null;
        }
    }

    @Override
    protected final String getPageId()
    {
        return "yt_results";
    }

    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
        // A screen opened on a channel search has built no video list, so no context menu helper.
        if (this.contextMenuHelper != null)
        {
            this.contextMenuHelper.onConfigurationChanged();
        }
        // Column counts come from integer resources that can differ per configuration, so they are
        // applied again.
        updateColumnCounts();
    }

    /**
     * Each adapter is updated only once it has been built; videos and channels read separate
     * column-count resources.
     */
    private void updateColumnCounts()
    {
        if (this.clickableAdapterVideos != null)
        {
            this.clickableAdapterVideos.setNumColumns(this.resources.getInteger(R.integer.guide_content_num_columns));
        }
        if (this.clickableAdapterChannel != null)
        {
            this.clickableAdapterChannel.setNumColumns(this.resources.getInteger(R.integer.detailed_channel_item_num_columns));
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
    {
        // Spinner positions follow SearchType ordinals, so position 0 is VIDEO and 1 is CHANNEL;
        // each selection rebuilds and reloads that list.
        if (SearchType.VIDEO.ordinal() == position)
        {
            showVideoResults();
        }
        else if (SearchType.CHANNEL.ordinal() == position)
        {
            showChannelResults();
        }
    }

    /**
     * Having nothing selected leaves the current results as they are.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView)
    {
    }
}

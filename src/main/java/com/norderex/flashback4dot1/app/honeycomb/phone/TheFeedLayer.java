/*
 * Shows the subscription feed in one PagedListView, in one of two modes chosen by the
 * "channel_feed_content" preference. "all_activity" gives an event list driven by
 * FeedAdapterCallbacks; any other value gives a list of subscription uploads driven by
 * VideoListController. A resume or a changed setting rebuilds the chosen mode's adapter, padding
 * wrapper and controller, nulls the other mode's objects, and asks the UserAuthorizer to
 * authenticate; onAuthenticated then loads the request that matches whichever controller exists.
 * When the event feed loads empty, FeedAdapterCallbacks sets promoShown and calls showPromo to
 * cover the list, and hidePromo reverses it.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.Referrers;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.YouTubePlatformUtil;
import com.norderex.flashback4dot1.app.adapter.AdapterFactories;
import com.norderex.flashback4dot1.app.adapter.CompositeListAdapter;
import com.norderex.flashback4dot1.app.adapter.CompositeRendererFactory;
import com.norderex.flashback4dot1.app.adapter.EventRendererFactory;
import com.norderex.flashback4dot1.app.adapter.RecommendationEventRenderer;
import com.norderex.flashback4dot1.app.adapter.VideoItemFactory;
import com.norderex.flashback4dot1.app.adapter.VideoBadgeRendererFactory;
import com.norderex.flashback4dot1.app.adapter.VideoThumbnailFactory;
import com.norderex.flashback4dot1.app.prefetch.Prefetcher;
import com.norderex.flashback4dot1.app.prefetch.PrefetchListener;
import com.norderex.flashback4dot1.app.ui.BaseEventListController;
import com.norderex.flashback4dot1.app.ui.ClickableAdapter;
import com.norderex.flashback4dot1.app.ui.DuplicateEventFilter;
import com.norderex.flashback4dot1.app.ui.VideoListController;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.Analytics.VideoCategory;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.Preferences;
import com.norderex.flashback4dot1.core.async.AsyncRequestQueue;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.async.UserAuthListener;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.loader.MusicClient;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.ui.PagedListView;
import com.norderex.flashback4dot1.core.utils.NetworkStatus;
import com.norderex.flashback4dot1.core.utils.Preconditions;
import com.norderex.flashback4dot1.core.utils.Util;

/**
 * The Feed Layer shows activity from the channels the user is subscribed to.
 */
public final class TheFeedLayer extends BaseLayer implements View.OnClickListener, PrefetchListener,
        UserAuthListener {

    /** The layout inflater. */
    private final LayoutInflater inflater;

    /** The feed list. */
    final PagedListView feedList;

    /** The clickable feed adapter. */
    private ClickableAdapter feedRecycler;

    /** The feed adapter. */
    private CompositeListAdapter feedAdapter;

    /** The feed controller. */
    private BaseEventListController feedController;

    /** The feed filter. */
    final DuplicateEventFilter feedFilter;

    /** The clickable channel adapter. */
    private ClickableAdapter channelRecycler;

    /** The channel adapter. */
    private CompositeListAdapter channelAdapter;

    /** The channel controller. */
    private VideoListController channelController;

    /** The resources. */
    private final Resources resources;

    /** The authorizer. */
    private final UserAuthorizer authorizer;

    /** The image client. */
    private final ImageClient imageClient;

    /** The music client. */
    private final MusicClient musicClient;

    /** The network status. */
    private final NetworkStatus networkStatus;

    /** The prefetcher. */
    private final Prefetcher prefetcher;

    /** The error helper. */
    private final ErrorHelper errorHelper;

    /** The stats tracker. */
    final Analytics analytics;

    /** The preferences utility. */
    private final Preferences preferences;

    /** The platform util. */
    final YouTubePlatformUtil platformUtil;

    /** The data client. */
    private final GDataClient dataClient;

    /** The shared preferences. */
    private final SharedPreferences sharedPreferences;

    /** The home navigator. */
    final Navigator navigator;

    /** The promo view, may be null if promo is not showing. */
    private View promoView;

    /** The listener. */
    private final PromoListener listener;

    /** The channel loader. */
    private AsyncRequestQueue channelLoader;

    /**
     * The mode last read from the preference. onFeedSettingChanged compares against it to skip
     * rebuilding when the value is unchanged. It is null until the first onResume.
     */
    private String feedContent;

    /** The promo shown. */
    boolean promoShown;

    /** The container. */
    private final ViewGroup container;

    /**
     * Instantiates a new the feed layer.
     * 
     * @param activity the activity
     * @param listener the listener
     */
    public TheFeedLayer(final YouTubeActivity activity, PromoListener listener) {
        super(activity);
        // Checked here so that onClick, which forwards every promo click to it, never meets a null
        // listener.
        this.listener = (PromoListener) Preconditions.checkNotNull(listener, "listener may not be null");

        YouTubeApplication application = (YouTubeApplication) activity.getApplication();
        inflater = LayoutInflater.from(activity);
        // With a non-null root, LayoutInflater.inflate attaches the layout to that root and
        // returns the root itself. So container is the base layer's container, now holding the
        // feed layout, and the promo view is later added to and removed from it.
        container = (ViewGroup) inflater
                .inflate(Util.useS2Layout() ? R.layout.s2_the_feed_layer
                        : R.layout.the_feed_layer, (ViewGroup) super.getContainer());
        resources = application.getResources();
        authorizer = application.getUserAuthorizer();
        imageClient = application.getImageClient();
        musicClient = application.getMusicClient();
        networkStatus = application.getNetworkStatus();
        prefetcher = application.getPrefetcher();
        errorHelper = application.getErrorHelper();
        analytics = application.getAnalytics();
        preferences = application.getPreferences();
        platformUtil = application.getPlatformUtil();
        dataClient = application.getGDataClient();
        sharedPreferences = application.getAppPreferences();
        navigator = activity.getNavigator();

        // The single list view both modes share: each setup passes it to its new controller, and
        // showPromo and hidePromo toggle its visibility.
        feedList = (PagedListView) container.findViewById(R.id.highlights);
        // Created once for the layer's lifetime. setupAllActivityFeed resets it on each rebuild,
        // and FeedAdapterCallbacks.isAcceptedEvent consults it for each event.
        feedFilter = new DuplicateEventFilter();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Controllers are rebuilt on every resume, then authorization is requested; the actual
        // load happens in onAuthenticated.
        feedContent = readFeedContentSetting();
        // Any value other than "all_activity", including an unknown one, selects the uploads mode.
        if (feedContent.equals("all_activity")) {
            setupAllActivityFeed();
        } else {
            setupChannelFeed();
        }
        authorizer.authenticate(this);
    }

    @Override
    public final void onFeedSettingChanged() {
        // Compares against the mode that onResume recorded. An unchanged setting keeps the current
        // controllers and loaded list untouched. A changed one rebuilds exactly as onResume does,
        // including the new authentication that triggers the load.
        if (!feedContent.equals(readFeedContentSetting())) {
            feedContent = readFeedContentSetting();
            if (feedContent.equals("all_activity")) {
                setupAllActivityFeed();
            } else {
                setupChannelFeed();
            }
            authorizer.authenticate(this);
        }
    }

    private String readFeedContentSetting() {
        // A missing preference yields "all_activity", so the event mode is used until the
        // preference is written.
        return sharedPreferences.getString("channel_feed_content", "all_activity");
    }

    /**
     * Clears the channel-mode objects so that only one mode's objects are non-null;
     * onAuthenticated and onDataChanged pick the mode by testing feedController or feedAdapter
     * for null.
     */
    private void setupAllActivityFeed() {
        channelAdapter = null;
        channelController = null;
        channelRecycler = null;
        // Reset on every rebuild, because the same filter instance serves each
        // FeedAdapterCallbacks this layer creates.
        feedFilter.reset();
        Context context = activity;
        VideoItemFactory itemFactory = new VideoItemFactory(context);
        itemFactory.setTypeface(preferences.getTypeface());
        VideoThumbnailFactory thumbnailFactory = VideoThumbnailFactory.create(context, imageClient, networkStatus);
        VideoBadgeRendererFactory prefetchFactory = new VideoBadgeRendererFactory(context, musicClient,
                prefetcher, preferences.shouldShowHighlight(context), 8, false);
        // Video rows combine three factories: text in the preference typeface, thumbnail, and
        // prefetch badge. EventRendererFactory wraps them for events, and the recommendation
        // renderer is added beside it in the event row renderer.
        CompositeRendererFactory videoRenderers = new CompositeRendererFactory().addRendererFactory(itemFactory)
                .addRendererFactory(thumbnailFactory).addRendererFactory(prefetchFactory);
        EventRendererFactory eventFactory = new EventRendererFactory(context.getResources(), videoRenderers);
        RecommendationEventRenderer recommendationRenderer = new RecommendationEventRenderer(context, dataClient,
                imageClient);
        CompositeRendererFactory eventRenderers = new CompositeRendererFactory().addRendererFactory(eventFactory)
                .addRendererFactory(recommendationRenderer);
        feedAdapter = new CompositeListAdapter(context, R.layout.the_feed_event_item, eventRenderers);
        // The controller and list receive the ClickableAdapter wrapper, not feedAdapter. Padding
        // and columns are set on the wrapper, while onDataChanged notifies the inner adapter.
        feedRecycler = new ClickableAdapter(activity, feedAdapter);
        // The bottom padding reuses row_padding_top, so rows get equal top and bottom padding.
        feedRecycler.setRowPadding((int) resources.getDimension(R.dimen.row_padding_left),
                (int) resources.getDimension(R.dimen.row_padding_top),
                (int) resources.getDimension(R.dimen.row_padding_right),
                (int) resources.getDimension(R.dimen.row_padding_top));
        // Must run after feedRecycler is assigned, since updateColumnCount skips a null wrapper.
        updateColumnCount();
        feedList.setEmptyText(R.string.no_recent_activity_from_channels);
        feedController = new FeedAdapterCallbacks(this, activity, feedList, feedRecycler, dataClient, errorHelper, true);
        // Initialized here, before the authenticate call in onResume or onFeedSettingChanged leads
        // to load in onAuthenticated.
        feedController.initialize();
    }

    private void setupChannelFeed() {
        // The uploads feed has no promo.
        hidePromo();
        // Nulling feedController makes onAuthenticated request subscription uploads, and nulling
        // feedAdapter makes onDataChanged notify channelAdapter.
        feedAdapter = null;
        feedController = null;
        feedRecycler = null;
        channelAdapter = AdapterFactories.createVideoFeedAdapter(activity, dataClient, imageClient,
                musicClient, networkStatus, prefetcher, preferences);
        channelRecycler = new ClickableAdapter(activity, channelAdapter);
        channelRecycler.setRowPadding((int) resources.getDimension(R.dimen.row_padding_left),
                (int) resources.getDimension(R.dimen.row_padding_top),
                (int) resources.getDimension(R.dimen.row_padding_right),
                (int) resources.getDimension(R.dimen.row_padding_top));
        channelLoader = dataClient.getRequester();
        // Clicks and analytics for this list are tagged FEED_CHANNEL_UPLOADS and ChannelUploads,
        // separate from the event feed's own referrers.
        channelController = new VideoListController(activity, feedList, channelRecycler,
                channelLoader, errorHelper, false, navigator, false, Referrers.FEED_CHANNEL_UPLOADS,
                analytics, VideoCategory.ChannelUploads);
        // Runs after channelRecycler exists, for the same reason as in setupAllActivityFeed.
        updateColumnCount();
        channelController.initialize();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Paired with removeListener in onStop, so the layer is a prefetcher listener only while
        // started.
        prefetcher.addListener(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        prefetcher.removeListener(this);
    }

    @Override
    public final void onAuthenticated(UserAuth auth) {
        // feedController is null only after setupChannelFeed, so the auth result picks the
        // request: subscription uploads for the channel list, subscription activity for the event
        // list. Each load gets a one-element request array.
        if (feedController == null) {
            channelController.load(new GDataRequest[] { dataClient.getRequestFactory().newSubscriptionUploadsRequest(
                    auth) });
        } else {
            feedController.load(new GDataRequest[] { dataClient.getRequestFactory().newSubscriptionActivityRequest(
                    auth) });
        }
    }

    /**
     * Without authentication nothing is loaded, and the list keeps whatever it already showed.
     */
    @Override
    public final void onNotAuthenticated() {
        // NOOP
    }

    /**
     * Auth errors are not reported from this layer; the list is simply not loaded.
     */
    @Override
    public final void onAuthError(String message, Exception exception) {
        // NOOP
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The column count comes from an integer resource that can differ per configuration, so it
        // is read again. showPromo then re-inflates the promo only while promoShown is still set.
        updateColumnCount();
        showPromo();
    }

    final void showPromo() {
        // Only once the feed controller has asked for the promo
        if (promoShown) {
            if (promoView != null) {
                // Removing the old view first keeps at most one promo in the container when
                // showPromo runs again after a configuration change.
                container.removeView(promoView);
            }
            promoView = inflater.inflate(R.layout.the_feed_promo, null);
            // Fills the container in both directions so that it takes the place of the hidden
            // list.
            container.addView(promoView, new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT));
            ((TextView) promoView.findViewById(R.id.promo_text))
                    .setTypeface(preferences.getTypeface());
            promoView.setVisibility(View.VISIBLE);
            // Hides the feed list behind the promo; FeedAdapterCallbacks.onDataLoaded takes the
            // promo away and shows the list again when data arrives.
            feedList.setVisibility(View.GONE);
            // The layer itself takes the click and passes it on to the PromoListener in onClick.
            promoView.findViewById(R.id.goto_channel_store).setOnClickListener(
                    this);
        }
    }

    /** Takes the promo away and shows the list again, once a load brings items. */
    final void hidePromo() {
        // Cleared here, so a later configuration change does not bring the promo back until
        // FeedAdapterCallbacks sets the flag again.
        promoShown = false;
        if (promoView != null) {
            container.removeView(promoView);
            promoView = null;
        }
        // Runs even when no promo was shown, so the list is visible after every call.
        feedList.setVisibility(View.VISIBLE);
    }

    private void updateColumnCount() {
        // Read on each call so a configuration change can alter it. Both wrappers are checked
        // because only the current mode's wrapper is non-null.
        int columns = activity.getResources().getInteger(R.integer.guide_content_num_columns);
        if (feedRecycler != null) {
            feedRecycler.setNumColumns(columns);
        }
        if (channelRecycler != null) {
            channelRecycler.setNumColumns(columns);
        }
    }

    @Override
    public final void onDataChanged() {
        // Notifies the inner adapter of the active mode, chosen by which adapter is non-null.
        if (feedAdapter == null) {
            channelAdapter.notifyDataSetChanged();
        } else {
            feedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final String getTitle() {
        return resources.getString(R.string.guide_the_feed);
    }

    @Override
    public final void onClick(View v) {
        // Only the promo button registers this layer as its click listener, so v is not inspected.
        listener.onPromoClicked();
    }
}

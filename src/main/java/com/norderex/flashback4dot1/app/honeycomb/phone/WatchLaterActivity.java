/*
 * Shows the signed-in user's Watch Later list as a padded, multi-column list whose rows are drawn
 * by a chain of renderer factories. It also lets each entry be removed through a context menu.
 * bindApplication, called from the base onCreate, fetches the shared clients and the prefetcher
 * before this class's onCreate builds the renderers, adapters and a WatchLaterResultsController.
 * Every resume requests authorization, and onAuthenticated stores the auth and loads the list; no
 * account or an auth error finishes the activity. While the activity exists it listens to the
 * prefetcher, and each data change redraws the list.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.VideoSource;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.adapter.CompositeListAdapter;
import com.norderex.flashback4dot1.app.adapter.CompositeRendererFactory;
import com.norderex.flashback4dot1.app.adapter.ThumbnailRendererFactory;
import com.norderex.flashback4dot1.app.adapter.VideoContextualMenuRendererFactory;
import com.norderex.flashback4dot1.app.adapter.VideoItemFactory;
import com.norderex.flashback4dot1.app.adapter.VideoBadgeRendererFactory;
import com.norderex.flashback4dot1.app.adapter.VideoThumbnailFactory;
import com.norderex.flashback4dot1.app.prefetch.PrefetchListener;
import com.norderex.flashback4dot1.app.prefetch.Prefetcher;
import com.norderex.flashback4dot1.app.ui.ClickableAdapter;
import com.norderex.flashback4dot1.app.ui.ContextMenuHelper;
import com.norderex.flashback4dot1.app.ui.VideoListController;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.Preferences;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.async.AsyncRequestQueue;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.async.UserAuthListener;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.loader.MusicClient;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.ui.CustomListView;

public class WatchLaterActivity
        extends YouTubeActivity
        implements PrefetchListener, UserAuthListener {
    /**
     * Set only in onAuthenticated. removeFromWatchLater sends it with the request, so it is null
     * until the first authorization completes.
     */
    UserAuth mUserAuth;
    /**
     * Inner composite adapter. It is wrapped by mPaddedWatchLaterAdapter, which is what the list
     * controller and onDataChanged use.
     */
    CompositeListAdapter mWatchLaterAdapter;
    /**
     * Comes from the application in bindApplication. onCreate registers this activity as its
     * listener, and onDestroy removes it.
     */
    private Prefetcher mPrefetcher;
    /**
     * Built in onCreate as a WatchLaterResultsController, loaded from onAuthenticated and stopped
     * in onStop.
     */
    private VideoListController mVideosController;
    GDataClient mGDataClient;
    ErrorHelper mErrorHelper;
    private Preferences mPreferences;
    private UserAuthorizer mUserAuthorizer;
    private AsyncRequestQueue mRequestQueue;
    private ContextMenuHelper mContextMenuHelper;
    ClickableAdapter mPaddedWatchLaterAdapter;
    private Resources mResources;
    private MusicClient mMusicClient;
    private ImageClient mImageClient;

    /**
     * Asks the server to drop one video from Watch Later, using that video's editUri and the
     * stored auth. The result goes to a WatchLaterRemoveCallback for the same video, wrapped by
     * AsyncCallbacks.forActivity.
     */
    static void removeFromWatchLater(WatchLaterActivity activity, Video video) {
        AsyncCallback callback = AsyncCallbacks.forActivity(activity,
                new WatchLaterRemoveCallback(activity, video));
        activity.mGDataClient.removeFromWatchLater(video.editUri, activity.mUserAuth, callback);
    }

    public static Intent createIntent(Context context) {
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance in the task and closes the
        // activities above it, instead of stacking a new copy.
        return new Intent(context, WatchLaterActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    protected final void bindApplication(YouTubeApplication application) {
        super.bindApplication(application);
        // Uses the activity's own resources. onCreate and updateColumnCount read dimensions and
        // the column count from them.
        this.mResources = getResources();
        this.mUserAuthorizer = application.getUserAuthorizer();
        this.mGDataClient = application.getGDataClient();
        this.mImageClient = application.getImageClient();
        this.mMusicClient = application.getMusicClient();
        this.mPrefetcher = application.getPrefetcher();
        this.mErrorHelper = application.getErrorHelper();
        this.mPreferences = application.getPreferences();
        // The list controller works on the GDataClient's request queue.
        this.mRequestQueue = this.mGDataClient.getRequester();
    }

    @Override
    protected final Dialog createDialog(int id) {
        Dialog dialog;
        // Only the id registered with ContextMenuHelper in onCreate yields a dialog. Any other id
        // returns null to the base onCreateDialog.
        switch (id) {
            // context menu dialog
            case 1022:
                dialog = this.mContextMenuHelper.createDialog();
                break;
            default:
                dialog = null;
                break;
        }
        return dialog;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The column count is read again from resources so the grid follows the new configuration.
        updateColumnCount();
    }

    @Override
    protected final String getPageId() {
        return "yt_your_channel";
    }

    @Override
    public final void onDataChanged() {
        // Prefetcher callback. Notifying the padded wrapper makes the list redraw its rows against
        // the current data.
        this.mPaddedWatchLaterAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.watch_later_activity);
        setActionBarTitle(R.string.channel_watch_later);
        // The id 1022 here must match the case in createDialog, which builds this helper's dialog.
        this.mContextMenuHelper = new ContextMenuHelper(this, 1022);
        // addItem returns the position of the remove entry, and that position is handed to
        // WatchLaterRemoveListener.
        int removePosition = this.mContextMenuHelper.addItem(R.string.remove_watch_later_button,
                R.drawable.ic_contextual_delete);
        this.mContextMenuHelper.setListener(new WatchLaterRemoveListener(this, removePosition));
        findViewById(R.id.watch_later);
        // Each row is drawn by four renderer factories, added to the composite in this order: item
        // details with the duration hidden, a small thumbnail, badges, and the context menu
        // renderer bound to mContextMenuHelper.
        VideoItemFactory videoItemFactory = new VideoItemFactory(this);
        videoItemFactory.setShowDuration(false);
        VideoThumbnailFactory videoThumbnailFactory = VideoThumbnailFactory.create(
                this, this.mImageClient,
                ThumbnailRendererFactory.ThumbnailSize.SMALL);
        // shouldShowHighlight is read once, here. A later change to that preference reaches the
        // badges only when the activity is created again.
        VideoBadgeRendererFactory badgeRendererFactory = new VideoBadgeRendererFactory(
                this, this.mMusicClient, this.mPrefetcher, this.mPreferences.shouldShowHighlight(this), 8, false);
        VideoContextualMenuRendererFactory contextualMenuRendererFactory = new VideoContextualMenuRendererFactory(
                this.mContextMenuHelper);
        CompositeRendererFactory rendererFactory = new CompositeRendererFactory().addRendererFactory(
                videoItemFactory).addRendererFactory(videoThumbnailFactory).addRendererFactory(
                badgeRendererFactory).addRendererFactory(contextualMenuRendererFactory);
        // The composite adapter inflates default_video_item for each row and applies the chained
        // factories to it.
        this.mWatchLaterAdapter = new CompositeListAdapter(this,
                R.layout.default_video_item,
                rendererFactory);
        // The wrapper adds padding and columns. The first row has its own top padding, and
        // row_padding_top is passed as both the second and the fourth padding argument.
        this.mPaddedWatchLaterAdapter = new ClickableAdapter(this, this.mWatchLaterAdapter);
        this.mPaddedWatchLaterAdapter.setFirstRowTopPadding(
                (int) this.mResources.getDimension(R.dimen.detailed_video_item_first_row_top_padding));
        this.mPaddedWatchLaterAdapter.setRowPadding(
                (int) this.mResources.getDimension(R.dimen.row_padding_left),
                (int) this.mResources.getDimension(R.dimen.row_padding_top),
                (int) this.mResources.getDimension(R.dimen.row_padding_right),
                (int) this.mResources.getDimension(R.dimen.row_padding_top));
        // Applies the column count now that the wrapper exists. Before this point
        // updateColumnCount would do nothing.
        updateColumnCount();
        // Building the controller does not load anything; loading starts from onAuthenticated.
        this.mVideosController = new WatchLaterResultsController(this, this,
                (CustomListView) findViewById(R.id.watch_later),
                this.mPaddedWatchLaterAdapter,
                this.mRequestQueue,
                this.mErrorHelper,
                true,
                getNavigator(),
                true,
                VideoSource.WATCH_LATER,
                getAnalytics(), Analytics.VideoCategory.WatchLater);
        // Registered only after the padded wrapper exists, because onDataChanged notifies that
        // wrapper and would fail on null if called earlier.
        this.mPrefetcher.addListener(this);
    }

    @Override
    protected void onDestroy() {
        // Removes the listener added in onCreate, before the base teardown runs.
        this.mPrefetcher.removeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The controller stops after the base onStop. The next resume authenticates again and
        // reloads through onAuthenticated.
        this.mVideosController.stop();
    }

    @Override
    public final void onNotAuthenticated() {
        // With no signed-in account there is nothing to show, so the activity closes.
        finish();
    }

    @Override
    public final void onAuthError(String accountName, Exception exception) {
        finish();
    }

    @Override
    public final void onAuthenticated(UserAuth userAuth) {
        this.mUserAuth = userAuth;
        GDataRequest request = this.mGDataClient.getRequestFactory().getWatchLaterRequest(userAuth);
        // load takes an array; here it holds only the Watch Later request built from the new auth.
        this.mVideosController.load(new GDataRequest[]{request});
    }

    @Override
    public void onResume() {
        super.onResume();
        // Authorization is requested on every resume, and the list is loaded only from the
        // resulting onAuthenticated call.
        this.mUserAuthorizer.authenticate(this, this);
    }

    private void updateColumnCount() {
        // Null until onCreate builds the wrapper, so a call before then changes nothing.
        if (this.mPaddedWatchLaterAdapter != null) {
            this.mPaddedWatchLaterAdapter
                    .setNumColumns(this.mResources.getInteger(R.integer.guide_content_num_columns));
        }
    }
}

/*
 * Shows the signed-in user's watch history as a padded, multi-column video list, and lets each
 * entry be removed through its context menu. The base onCreate calls bindApplication, which pulls
 * the shared clients from the application. That happens before this class's own onCreate code
 * builds the context menu, the adapters and the list controller that use them. Each resume asks
 * the authorizer for credentials. onAuthenticated stores them and loads the history, while a
 * missing account or an auth error finishes the activity.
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
import com.norderex.flashback4dot1.app.adapter.AdapterFactories;
import com.norderex.flashback4dot1.app.adapter.VideoListAdapter;
import com.norderex.flashback4dot1.app.ui.ClickableAdapter;
import com.norderex.flashback4dot1.app.ui.ContextMenuHelper;
import com.norderex.flashback4dot1.app.ui.VideoListController;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.Preferences;
import com.norderex.flashback4dot1.core.adapter.EventAdapter;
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

public class WatchHistoryActivity
        extends YouTubeActivity
        implements UserAuthListener {
    /**
     * Set only in onAuthenticated. removeFromHistory sends it with the request, so it is null until
     * the first authorization completes.
     */
    UserAuth mUserAuth;
    /**
     * Inner video adapter. The list controller never sees it directly; it gets
     * mPaddedWatchHistoryAdapter, which wraps this one.
     */
    EventAdapter mWatchHistoryAdapter;
    /**
     * Built in onCreate, loaded from onAuthenticated and stopped in onStop.
     */
    private VideoListController mVideosController;
    GDataClient mGDataClient;
    ErrorHelper mErrorHelper;
    private Preferences mPreferences;
    private UserAuthorizer mUserAuthorizer;
    private AsyncRequestQueue mRequestQueue;
    private Resources mResources;
    private ContextMenuHelper mContextMenuHelper;
    ClickableAdapter mPaddedWatchHistoryAdapter;
    private MusicClient mMusicClient;
    private ImageClient mImageClient;

    /**
     * Asks the server to drop one video from the history, using that video's editUri and the
     * stored auth. The result goes to a RemoveFromHistoryCallback for the same video, wrapped by
     * AsyncCallbacks.forActivity.
     */
    static void removeFromHistory(WatchHistoryActivity activity, Video video) {
        AsyncCallback callback = AsyncCallbacks.forActivity(activity,
                new RemoveFromHistoryCallback(activity, video));
        activity.mGDataClient.removeFromWatchHistory(video.editUri, activity.mUserAuth, callback);
    }

    public static Intent createIntent(Context context) {
        // With FLAG_ACTIVITY_CLEAR_TOP, if this activity is already in the task, the activities
        // above it are closed and the existing one is brought forward rather than stacked again.
        return new Intent(context, WatchHistoryActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    protected final void bindApplication(YouTubeApplication application) {
        super.bindApplication(application);
        // Taken from the application here. onCreate and updateColumnCount later read dimensions
        // and the column count from it.
        this.mResources = application.getResources();
        this.mUserAuthorizer = application.getUserAuthorizer();
        this.mGDataClient = application.getGDataClient();
        this.mImageClient = application.getImageClient();
        this.mMusicClient = application.getMusicClient();
        this.mErrorHelper = application.getErrorHelper();
        this.mPreferences = application.getPreferences();
        // The list controller works on the GDataClient's request queue.
        this.mRequestQueue = this.mGDataClient.getRequester();
    }

    @Override
    protected final Dialog createDialog(int id) {
        Dialog dialog;
        // Only the id given to ContextMenuHelper in onCreate yields a dialog. Any other id gives
        // null, which the base onCreateDialog returns unchanged.
        switch (id) {
            // context menu dialog
            case 1026:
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
        // The context menu helper is told first, then the column count is read again from
        // resources for the new configuration.
        this.mContextMenuHelper.onConfigurationChanged();
        updateColumnCount();
    }

    @Override
    protected final String getPageId() {
        // The base onCreate passes this id to ActionBarMenuHelper.create.
        return "yt_your_channel";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.watch_history_activity);
        setActionBarTitle(R.string.channel_watch_history);
        // The id 1026 given here must match the case in createDialog, or the context menu would
        // have no dialog.
        this.mContextMenuHelper = new ContextMenuHelper(this, 1026);
        // addItem returns the position of the new remove entry. That position is handed to
        // HistoryRemoveListener.
        int removePosition = this.mContextMenuHelper.addItem(R.string.remove_from_history_button,
                R.drawable.ic_contextual_delete);
        this.mContextMenuHelper.setListener(new HistoryRemoveListener(this, removePosition));
        this.mWatchHistoryAdapter = new VideoListAdapter(AdapterFactories.createStatefulVideoAdapter(
                this, this.mImageClient,
                this.mMusicClient, this.mPreferences,
                this.mContextMenuHelper, R.layout.default_video_item));
        // The clickable wrapper adds padding and a column layout around the video adapter. The
        // first row gets its own top padding, and row_padding_top is passed as both the second and
        // the fourth padding argument.
        this.mPaddedWatchHistoryAdapter = new ClickableAdapter(this, this.mWatchHistoryAdapter);
        this.mPaddedWatchHistoryAdapter.setFirstRowTopPadding(
                (int) this.mResources.getDimension(R.dimen.detailed_video_item_first_row_top_padding));
        this.mPaddedWatchHistoryAdapter.setRowPadding(
                (int) this.mResources.getDimension(R.dimen.row_padding_left),
                (int) this.mResources.getDimension(R.dimen.row_padding_top),
                (int) this.mResources.getDimension(R.dimen.row_padding_right),
                (int) this.mResources.getDimension(R.dimen.row_padding_top));
        // Applies the column count now that the wrapper exists. Before this point
        // updateColumnCount would do nothing.
        updateColumnCount();
        // Building the controller does not load anything; loading starts from onAuthenticated.
        this.mVideosController = new VideoListController(this, (CustomListView) findViewById(R.id.watch_history),
                this.mPaddedWatchHistoryAdapter, this.mRequestQueue, this.mErrorHelper, true,
                getNavigator(), true,
                VideoSource.WATCH_HISTORY,
                getAnalytics(), Analytics.VideoCategory.WatchHistory);
    }

    @Override
    public final void onNotAuthenticated() {
        // With no signed-in account there is no history to show, so the activity closes.
        finish();
    }

    @Override
    public final void onAuthError(String accountName, Exception exception) {
        finish();
    }

    @Override
    public final void onAuthenticated(UserAuth userAuth) {
        this.mUserAuth = userAuth;
        GDataRequest request = this.mGDataClient.getRequestFactory().getWatchHistoryRequest(userAuth);
        // load takes an array of requests; here it holds only the single history request built
        // from the new auth.
        this.mVideosController.load(new GDataRequest[]{request});
    }

    @Override
    public void onResume() {
        super.onResume();
        // Authorization is requested on every resume, and the list is loaded only from the
        // resulting onAuthenticated call.
        this.mUserAuthorizer.authenticate(this, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The controller is stopped after the base onStop. The next resume authenticates again and
        // reloads through onAuthenticated.
        this.mVideosController.stop();
    }

    private void updateColumnCount() {
        // Null until onCreate builds the wrapper, so a call before then changes nothing.
        if (this.mPaddedWatchHistoryAdapter != null) {
            this.mPaddedWatchHistoryAdapter.setNumColumns(
                    this.mResources.getInteger(R.integer.guide_content_num_columns));
        }
    }
}

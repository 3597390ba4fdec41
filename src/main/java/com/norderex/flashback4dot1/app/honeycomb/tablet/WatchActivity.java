/*
 * Plays a video or playlist in a single-controller activity. The static builders pack their
 * arguments through WatchController's argument factories, and createController adds any data uri
 * from the intent as intercepted_uri before building the one WatchController that later calls use.
 * Orientation changes, up navigation, key presses and new intents are all forwarded to that
 * controller.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.core.loader.Referrer;
import com.norderex.flashback4dot1.coreicecream.Controller;
import com.norderex.flashback4dot1.coreicecream.SingleControllerActivity;

public class WatchActivity extends SingleControllerActivity {
    private WatchController controller;

    public static Intent intentForVideo(Context context, String videoId, Referrer referrer) {
        return new Intent(context, WatchActivity.class).putExtras(WatchController.createVideoArgs(videoId, referrer));
    }

    public static Intent intentForVideoAuth(Context context, String videoId, boolean authenticate, Referrer referrer) {
        return new Intent(context, WatchActivity.class).putExtras(WatchController.createAuthenticatedVideoArgs(videoId, authenticate, referrer));
    }

    public static Intent intentForVideoUri(Context context, String videoId, Uri playlistUri, Referrer referrer) {
        return new Intent(context, WatchActivity.class).putExtras(WatchController.createUnfavoriteArgs(videoId, playlistUri, referrer));
    }

    public static Intent intentForVideoTab(Context context, Uri playlistUri, int videoIndex, boolean authenticate, Referrer referrer) {
        return new Intent(context, WatchActivity.class)
                .putExtras(WatchController.createPlaylistArgs(playlistUri, videoIndex, authenticate, referrer));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate because window features must come before content is set.
        getWindow().requestFeature(9);
        super.onCreate(savedInstanceState);
        setHomeAsUpEnabled(true);
        // controller must already have been assigned by createController when this line runs, or
        // the overlay is enabled for null.
        enableActionBarOverlay(controller);
    }

    @Override
    protected final Controller createController(Bundle savedInstanceState) {
        YouTubeApplication app = (YouTubeApplication) getApplication();
        // An empty bundle is used when the intent carries no extras, so an intent with only a data
        // uri still yields arguments.
        Bundle args = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        if (getIntent().getData() != null) {
            // The data uri is handed on under intercepted_uri alongside the other arguments.
            args.putParcelable("intercepted_uri", getIntent().getData());
        }
        controller = new WatchController(app, this, new TabletNavigator(this), args);
        return controller;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Controls are shown in landscape and hidden in any other orientation.
        controller.setControlsVisible(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    protected final void onUpNavigation() {
        // The controller handles up first, as it handles back; the home screen opens only when it
        // returns false.
        if (!controller.onBackPressed()) {
            startActivity(HomeActivity.intentForLauncher(this));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A connected TV takes the media keys first; else they go to the player.
        return super.onKeyDown(keyCode, event) || controller.onMediaKey(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The existing controller receives the new intent; no new controller is created here.
        controller.onNewIntent(intent);
    }
}

/*
 * Drives the on-screen bar for a connected remote player. It shows the current video's title and
 * thumbnail with play/pause and next buttons, or a connected-screen message when no video is set.
 * bind attaches the bar as listener to a RemoteControl and syncs its state at once; unbind
 * detaches and hides the bar. A video id change starts a chain of authentication, video info and
 * thumbnail requests through AuthCallback, VideoInfoCallback and VideoThumbnailCallback, and the
 * info and thumbnail callbacks drop their result if currentVideoId has changed meanwhile. The
 * package-visible fields are shared with those callbacks and the click listeners.
 */
package com.norderex.flashback4dot1.app.honeycomb.ui;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.remote.RemoteControl;
import com.norderex.flashback4dot1.app.remote.RemoteControlListener;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.utils.Preconditions;

import java.util.List;

/**
 * The bar for remote control.
 */
public final class RemoteControlBar implements RemoteControlListener {
    private final UserAuthorizer userAuthorizer;
    private final Analytics analytics;

    /**
     * One shared listener for every video info request; it wraps VideoInfoCallback so results
     * arrive through the activity.
     */
    final AsyncCallback callbackListener;
    final GDataClient gdataClient;

    final Activity activity;

    private final ViewGroup remoteControlBar;
    final View playControls;
    final View connectedInfo;
    final TextView titleView;
    final ImageView thumbnail;
    private final TextView connectedToText;
    final ImageView playPauseButton;
    private final ImageView nextButton;

    /**
     * Null before bind and after unbind; the bar registers as its listener only while it is set.
     */
    RemoteControl remoteControl;

    /**
     * Id of the video the bar shows now; the callbacks compare against it to discard late results
     * for an earlier video.
     */
    String currentVideoId;
    /**
     * Set from outside through setLastVideoId; a tap on the bar does nothing for this id.
     */
    String lastVideoId;
    /**
     * Mirrors the remote player's state, and the play/pause listener reads it to choose between
     * play and pause.
     */
    boolean paused;

    public RemoteControlBar(
            Activity activity, GDataClient gdataClient, ImageClient imageClient,
            UserAuthorizer userAuthorizer, Navigator navigator, Analytics analytics) {
        this.activity = Preconditions.checkNotNull(activity, "activity can not be null");
        this.gdataClient = Preconditions.checkNotNull(gdataClient, "gDataClient can not be null");
        this.userAuthorizer = Preconditions.checkNotNull(userAuthorizer, "userAuthorizer can not be null");
        this.analytics = Preconditions.checkNotNull(analytics, "analytics can not be null");

        remoteControlBar = (ViewGroup) activity.findViewById(R.id.remote_control_bar);
        // Construction fails if the activity's layout has no remote control bar.
        Preconditions.checkNotNull(remoteControlBar, "activity must contain a remote_control_bar layout");

        playControls = remoteControlBar.findViewById(R.id.play_controls);
        connectedInfo = remoteControlBar.findViewById(R.id.connected_info);
        titleView = (TextView) remoteControlBar.findViewById(R.id.title);
        thumbnail = (ImageView) remoteControlBar.findViewById(R.id.thumbnail);
        connectedToText = (TextView) remoteControlBar.findViewById(R.id.connected_to_text);

        callbackListener = AsyncCallbacks.forActivity(activity, new VideoInfoCallback(this, imageClient));

        playPauseButton = (ImageView) remoteControlBar.findViewById(R.id.playpause);
        nextButton = (ImageView) remoteControlBar.findViewById(R.id.next);

        remoteControlBar.setOnClickListener(new GoToWatchClickListener(this, navigator, analytics));
        playPauseButton.setOnClickListener(new PlayPauseClickListener(this, analytics));
        nextButton.setOnClickListener(new NextClickListener(this, analytics));
    }

    @Override
    public final void onStateChanged(RemoteControl.State state) {
        // ignored
    }

    @Override
    public final void onPlayerStateChanged(RemoteControl.RemotePlayerState state) {
        // PLAYING shows a pause icon, while PAUSED and ENDED show a play or replay icon and set
        // paused. The three transitional states disable the button and leave paused unchanged.
        switch (state) {
            case PLAYING:
                paused = false;
                playPauseButton.setImageResource(R.drawable.play_bar_pause_drawable);
                playPauseButton.setEnabled(true);
                break;
            case PAUSED:
                paused = true;
                playPauseButton.setImageResource(R.drawable.play_bar_play_drawable);
                playPauseButton.setEnabled(true);
                break;
            case ENDED:
                paused = true;
                playPauseButton.setImageResource(R.drawable.play_bar_replay_drawable);
                playPauseButton.setEnabled(true);
                break;
            case BUFFERING:
            case UNCONFIRMED:
            case UNSTARTED:
                playPauseButton.setImageResource(R.drawable.play_bar_play_drawable);
                playPauseButton.setEnabled(false);
                break;
        }
    }

    @Override
    public final void onVideoIdChanged(String id) {
        // The old thumbnail and title are cleared only when switching from one known video to a
        // different one; the same id, or the first id, keeps what is shown.
        if (currentVideoId != null && !currentVideoId.equals(id)) {
            thumbnail.setImageDrawable(null);
            titleView.setText(null);
        }
        currentVideoId = id;
        // A null or empty id means no video is set, so the controls give way to a message naming
        // the connected screen.
        if (TextUtils.isEmpty(id)) {
            // No video: show which screen is connected
            playControls.setVisibility(View.GONE);
            connectedInfo.setVisibility(View.VISIBLE);
            connectedToText.setText(Html.fromHtml(activity.getString(
                    R.string.connected_to_screen, remoteControl.getScreen().getName())));
        } else {
            // Start loading the video info and thumbnail.
            userAuthorizer.authenticate(new AuthCallback(this, id));
            // Authentication starts the chain that ends in VideoThumbnailCallback, which alone
            // sets the title and shows the controls.
            nextButton.setEnabled(remoteControl.hasNext());
            onStateChanged(remoteControl.getState());
        }
    }

    @Override
    public final void onScreensChanged(List screens) {
        // Update the state of the next button.
        nextButton.setEnabled(remoteControl.hasNext());
    }

    @Override
    public final void onDisconnected() {
        // ignored
    }

    @Override
    public final void onFlagChanged(boolean flag) {
        // ignored
    }

    public final void bind(RemoteControl remoteControl) {
        // The previous control stops notifying this bar before the new one is attached, so only
        // one control drives it.
        if (this.remoteControl != null) {
            this.remoteControl.removeListener(this);
        }
        this.remoteControl = remoteControl;
        // Passing null only detaches the previous control; unbind is what hides the bar.
        if (this.remoteControl != null) {
            this.remoteControl.addListener(this);
            remoteControlBar.setVisibility(View.VISIBLE);
            // Syncs the button and the video with the control's current ones right away rather
            // than waiting for the next change.
            onPlayerStateChanged(this.remoteControl.getPlayerState());
            onVideoIdChanged(this.remoteControl.getCurrentVideoId());
        }
    }

    public final void unbind() {
        if (remoteControl != null) {
            remoteControl.removeListener(this);
        }
        remoteControl = null;
        remoteControlBar.setVisibility(View.GONE);
    }

    public final void setLastVideoId(String lastVideoId) {
        this.lastVideoId = lastVideoId;
    }
}

/*
 * Mirrors a video that a RemoteControl plays on a TV, in a view of its own. setVideo and
 * attachRemote supply the two inputs. Every remote callback, pairing and resume runs update, which
 * shows the view only while the connected remote plays the set video. On each change, update
 * pauses the local player and tells the ControllerListener. A handler on the local player pauses
 * it when a stream finishes preparing while remote playback is active, and clicks go to the remote
 * (play, pause, next) or, for the fullscreen button, to the listener.
 */
package com.norderex.flashback4dot1.app.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.remote.PairingManager;
import com.norderex.flashback4dot1.app.remote.RemoteControl;
import com.norderex.flashback4dot1.app.remote.RemoteControlListener;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.loader.PlayerSettings;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.player.DefaultControllerOverlay;
import com.norderex.flashback4dot1.core.player.PlayerHost;

import java.util.List;

/**
 * What the player area shows while the video plays on a TV: the video's picture and title, the
 * TV's name, and controls that play, pause or skip on the TV. It shows while an attached remote
 * plays the video set here.
 */
public final class FullscreenController
    implements RemoteControlListener, AsyncCallback, View.OnClickListener {
  private final PlayerHost player;
  private final Activity activity;
  private final ImageClient imageClient;
  private final Analytics analytics;
  private final ControllerListener listener;
  private final View view;
  private final ImageView thumbnail;
  private final TextView title;
  private final TextView message;
  private final View controls;
  private final ImageButton playPause;
  private final View fullscreenButton;
  private Video video;
  private RemoteControl remote;
  private boolean active;
  private boolean fullscreen;
  private boolean showFullscreenButtonInPortrait = true;

  /**
   * The view is inflated with no parent and starts hidden, so the caller must add getView() to its
   * own layout.
   */
  private FullscreenController(PlayerHost player, Activity activity, ImageClient imageClient,
      Analytics analytics, ControllerListener listener) {
    this.player = player;
    this.activity = activity;
    this.imageClient = imageClient;
    this.analytics = analytics;
    this.listener = listener;
    view = activity.getLayoutInflater().inflate(R.layout.remote_playback, null);
    thumbnail = (ImageView) view.findViewById(R.id.remote_playback_thumbnail);
    title = (TextView) view.findViewById(R.id.remote_playback_title);
    message = (TextView) view.findViewById(R.id.remote_playback_message);
    controls = view.findViewById(R.id.remote_playback_controls);
    playPause = (ImageButton) view.findViewById(R.id.remote_playback_play_pause);
    fullscreenButton = view.findViewById(R.id.remote_playback_fullscreen);
    playPause.setOnClickListener(this);
    view.findViewById(R.id.remote_playback_next).setOnClickListener(this);
    fullscreenButton.setOnClickListener(this);
    view.setVisibility(View.GONE);
    // While the TV plays the video, a stream opened here is prepared but not started.
    player.addHandler(new Handler(Looper.getMainLooper(), message -> {
      if (message.what == PlayerHost.PREPARED && active) {
        player.pause();
      }
      return false;
    }));
  }

  /** The controls of the overlay stay the local player's; this view has its own. */
  public static FullscreenController create(PlayerHost player, Activity activity,
      ImageClient imageClient, PlayerSettings playerSettings, Analytics analytics,
      DefaultControllerOverlay overlay, ControllerListener listener) {
    return new FullscreenController(player, activity, imageClient, analytics, listener);
  }

  /** The provider's video is handed to a TV by the remote registry. */
  public static FullscreenController create(PlayerHost player, Activity activity,
      ImageClient imageClient, PlayerSettings playerSettings, Analytics analytics,
      DefaultControllerOverlay overlay, ControllerListener listener,
      PlaybackStateProvider playbackState) {
    return create(player, activity, imageClient, playerSettings, analytics, overlay, listener);
  }

  public View getView() {
    return view;
  }

  public View getControlsView() {
    return controls;
  }

  public void setShowFullscreenButtonInPortrait(boolean show) {
    showFullscreenButtonInPortrait = show;
    updateFullscreenButton();
  }

  public void setFullscreen(boolean fullscreen) {
    this.fullscreen = fullscreen;
    updateFullscreenButton();
  }

  /**
   * The orientation is read again from the activity's resources in updateFullscreenButton.
   */
  public void onConfigurationChanged(Configuration configuration) {
    updateFullscreenButton();
  }

  /**
   * video must not be null, since its title is read at once. The old picture is cleared first, and
   * onSuccess only accepts bitmaps requested for the current video, so an earlier video's picture
   * never lingers.
   */
  public void setVideo(Video video) {
    this.video = video;
    title.setText(video.title);
    thumbnail.setImageDrawable(null);
    // The high-quality thumbnail wins when both exist.
    Uri picture = video.hqThumbnailUri != null ? video.hqThumbnailUri : video.thumbnailUri;
    if (picture != null) {
      imageClient.loadImage(picture, AsyncCallbacks.forActivity(activity, this));
    }
    // The new video may or may not be the one the remote plays, so visibility and active are
    // recomputed.
    update();
  }

  public String getVideoId() {
    return video != null ? video.id : null;
  }

  public void showError(String error) {
    message.setText(error);
  }

  /**
   * Detaching first removes this listener from any earlier remote, so only one remote reports here
   * at a time; remote must not be null.
   */
  public void attachRemote(RemoteControl remote) {
    detachRemote();
    this.remote = remote;
    remote.addListener(this);
    update();
  }

  /**
   * With no remote there is nothing to recompute, because update sets active to true only while a
   * remote is attached.
   */
  public void detachRemote() {
    if (remote != null) {
      remote.removeListener(this);
      remote = null;
      update();
    }
  }

  public boolean hasRemote() {
    return remote != null;
  }

  /** Whether the TV plays the video set here. */
  public boolean isRemotePlaybackActive() {
    return active;
  }

  /** The TV's position in the video, in milliseconds. */
  public int getPosition() {
    // Returns 0 when no remote is attached. The remote's long is cast to int, which holds
    // positions up to 2147483647 ms, about 24.8 days.
    return remote != null ? (int) remote.getCurrentPositionMillis() : 0;
  }

  /** A TV was paired from this screen; the registry has handed it the video. */
  public void onPaired(PairingManager pairingManager) {
    analytics.trackEvent("RemotePairedFromWatch");
    // update re-checks whether the attached remote now plays the set video.
    update();
  }

  /**
   * onPause removes the listener but keeps the remote, so this adds the listener back and calls
   * update to catch up on changes missed while paused.
   */
  public void onResume() {
    if (remote != null) {
      remote.addListener(this);
      update();
    }
  }

  public void onPause() {
    if (remote != null) {
      remote.removeListener(this);
    }
  }

  /** Shows this view while the TV plays the video, and tells the listener of each change. */
  private void update() {
    // The remote must be connected and report the same id; video.id.equals(null) is false, so a
    // remote with no current video counts as not playing here.
    boolean playsHere = remote != null && remote.isConnected() && video != null
        && video.id.equals(remote.getCurrentVideoId());
    if (playsHere) {
      // A remote with no screen shows an empty name in the message.
      message.setText(activity.getString(R.string.remote_playback_on,
          remote.getScreen() != null ? remote.getScreen().getName() : ""));
      // The icon shows what a tap would do: pause while playing, play in any other state.
      playPause.setImageResource(
          remote.getPlayerState() == RemoteControl.RemotePlayerState.PLAYING
              ? R.drawable.ic_remote_pause : R.drawable.ic_remote_play);
    }
    view.setVisibility(playsHere ? View.VISIBLE : View.GONE);
    // The listener hears only transitions: two state callbacks in a row while playing give a
    // single onRemotePlaybackStarted.
    if (playsHere != active) {
      active = playsHere;
      if (active) {
        // The local player is paused so the video does not keep playing here while the TV plays
        // it.
        player.pause();
        listener.onRemotePlaybackStarted();
      } else {
        listener.onRemotePlaybackEnded();
      }
    }
  }

  private void updateFullscreenButton() {
    boolean portrait = activity.getResources().getConfiguration().orientation
        == Configuration.ORIENTATION_PORTRAIT;
    // The button hides only when three things hold together: not fullscreen, portrait, and the
    // portrait option off. Any one of them failing shows it.
    fullscreenButton.setVisibility(
        fullscreen || !portrait || showFullscreenButtonInPortrait ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onClick(View clicked) {
    // The fullscreen button works without a remote; the other two buttons need one.
    if (clicked == fullscreenButton) {
      listener.onFullscreenTap();
    } else if (remote == null) {
      return;
    } else if (clicked == playPause) {
      if (remote.getPlayerState() == RemoteControl.RemotePlayerState.PLAYING) {
        remote.pause();
      } else {
        remote.play();
      }
    } else if (remote.hasNext()) {
      remote.next();
    }
  }

  @Override
  public void onSuccess(Object request, Object result) {
    // The request must match one of the current video's thumbnail URIs, so a bitmap that arrives
    // after setVideo switched videos is dropped.
    if (video != null && (request.equals(video.hqThumbnailUri)
        || request.equals(video.thumbnailUri))) {
      thumbnail.setImageBitmap((Bitmap) result);
    }
  }

  @Override
  public void onError(Object request, Exception exception) {
  }

  @Override
  public void onPlayerStateChanged(RemoteControl.RemotePlayerState state) {
    update();
  }

  @Override
  public void onStateChanged(RemoteControl.State state) {
    update();
  }

  @Override
  public void onVideoIdChanged(String videoId) {
    update();
  }

  @Override
  public void onScreensChanged(List screens) {
  }

  @Override
  public void onFlagChanged(boolean expired) {
  }

  @Override
  public void onDisconnected() {
    update();
  }
}

/*
 * Inflates the player's control layout and switches it between loading, error and playing states,
 * deciding when the play/pause button and the bottom control bar are visible. The player drives it
 * through setPlaying, showError, setTime and the fullscreen setters, and hears back through
 * Listener. Taps, button presses and scrubbing restart or cancel the delayed hide. shown records
 * the last state sent to OverlayVisibilityListener, so it hears only real changes.
 */
package com.norderex.flashback4dot1.core.player;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.utils.Util;
import com.norderex.flashback4dot1.coreicecream.ui.OverlayVisibilityListener;

/** The playback controls over the video, shown and hidden by a tap and hiding by themselves. */
public class DefaultControllerOverlay extends FrameLayout
    implements View.OnClickListener, TimeBarListener {
  /** What the controls ask of the player. */
  interface Listener {
    void onPlayPause();

    void onSeekTo(int positionMs);

    void onFullscreen();

    void onRetry();

    void onSubtitles();
  }

  private static final int HIDE_DELAY_MS = 3000;

  private final Analytics analytics;
  private final View loading;
  private final TextView error;
  private final ImageButton playPause;
  private final View controls;
  private final TextView time;
  private final TimeBar timeBar;
  private final ImageButton subtitles;
  private final ImageButton fullscreenButton;
  /**
   * Posted by showControls and removed before every show or hide, so at most one hide is pending.
   */
  private final Runnable hider = this::hideControls;
  private Listener listener;
  private OverlayVisibilityListener visibilityListener;
  private boolean autoHide = true;
  private boolean hideOnTap = true;
  private boolean showFullscreenInPortrait = true;
  private boolean toggleEnabled = true;
  private boolean locked;
  private boolean fullscreen;
  private boolean playing;
  private boolean retryable;
  /**
   * Starts true, so the first hide notifies the listener while a first show does not.
   */
  private boolean shown = true;

  public DefaultControllerOverlay(Context context, Analytics analytics) {
    super(context);
    this.analytics = analytics;
    inflate(context, R.layout.player_controller, this);
    loading = findViewById(R.id.player_loading);
    error = (TextView) findViewById(R.id.player_error);
    playPause = (ImageButton) findViewById(R.id.player_play_pause);
    controls = findViewById(R.id.player_controls);
    time = (TextView) findViewById(R.id.player_time);
    subtitles = (ImageButton) findViewById(R.id.player_subtitles);
    fullscreenButton = (ImageButton) findViewById(R.id.player_fullscreen);
    timeBar = new TimeBar(context, this);
    ((ViewGroup) findViewById(R.id.player_time_bar)).addView(timeBar);
    // The error text is clickable too, so a retryable error can be tapped to retry.
    for (View button : new View[] {error, playPause, subtitles, fullscreenButton}) {
      button.setOnClickListener(this);
    }
    setLayoutParams(new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // Starts with no subtitles button, in the loading state, with the time at 0 / 0.
    setSubtitles(false, false);
    reset();
  }

  public void setShowFullscreenInPortrait(boolean show) {
    showFullscreenInPortrait = show;
    updateFullscreenButton();
  }

  public void setAutoHide(boolean autoHide) {
    this.autoHide = autoHide;
  }

  public void setHideOnTap(boolean hideOnTap) {
    this.hideOnTap = hideOnTap;
  }

  /** While docked or on an HDMI screen the player stays in fullscreen: no button to leave it. */
  public void setLockedInFullscreen(boolean locked) {
    this.locked = locked;
    updateFullscreenButton();
  }

  /** The height of the control bar, which an ad overlay keeps clear of in fullscreen. */
  public int getAdControls() {
    // The dimension from resources, not the bar's measured height.
    return getResources().getDimensionPixelSize(R.dimen.player_controls_height);
  }

  /** The control bar at the bottom. */
  public View getControlsView() {
    return controls;
  }

  /** Shows the controls; while playing they hide again after a few seconds, if they auto-hide. */
  public void showControls() {
    // Dropping any pending hide first makes each call restart the 3 s delay instead of stacking
    // hides.
    removeCallbacks(hider);
    controls.setVisibility(VISIBLE);
    // Play/pause stays hidden while loading or while an error is shown.
    playPause.setVisibility(
        loading.getVisibility() == VISIBLE || error.getVisibility() == VISIBLE ? GONE : VISIBLE);
    if (!shown) {
      shown = true;
      if (visibilityListener != null) {
        visibilityListener.onControlsShown();
      }
    }
    // Paused, loading or failed controls stay up; only playing ones hide themselves.
    if (autoHide && playing) {
      postDelayed(hider, HIDE_DELAY_MS);
    }
  }

  /** Back to the start: loading, with nothing known of the stream. */
  public void reset() {
    // Clearing playing stops auto-hide until setPlaying(true) is called.
    playing = false;
    setTime(0, 0, 0);
    showLoading();
  }

  void setListener(Listener listener) {
    this.listener = listener;
  }

  void setOverlayVisibilityListener(OverlayVisibilityListener visibilityListener) {
    this.visibilityListener = visibilityListener;
  }

  void showLoading() {
    loading.setVisibility(VISIBLE);
    error.setVisibility(GONE);
    playPause.setVisibility(GONE);
  }

  /** Shows the message; a retryable error retries when tapped. */
  void showError(String message, boolean retryable) {
    this.retryable = retryable;
    playing = false;
    loading.setVisibility(GONE);
    // A retryable message is wrapped in the retry string resource, with the original text as its
    // argument.
    error.setText(retryable ? getResources().getString(R.string.player_retry, message) : message);
    error.setVisibility(VISIBLE);
    showControls();
  }

  void setPlaying(boolean playing) {
    this.playing = playing;
    // Loading and error are hidden before showControls runs, so it sees neither and shows
    // play/pause.
    loading.setVisibility(GONE);
    error.setVisibility(GONE);
    playPause.setImageResource(playing ? R.drawable.player_pause : R.drawable.player_play);
    showControls();
  }

  void setTime(int positionMs, int durationMs, int bufferedPercent) {
    timeBar.setTime(positionMs, durationMs, bufferedPercent);
    // Integer division drops the remainder, so 65999 ms shows as 65 s.
    time.setText(Util.formatDuration(positionMs / 1000) + " / "
        + Util.formatDuration(durationMs / 1000));
  }

  void setFullscreen(boolean fullscreen) {
    this.fullscreen = fullscreen;
    updateFullscreenButton();
  }

  void setFullscreenToggleEnabled(boolean enabled) {
    toggleEnabled = enabled;
    updateFullscreenButton();
  }

  /** Shows the subtitles button for a video with subtitles, selected while they are on. */
  void setSubtitles(boolean available, boolean on) {
    subtitles.setVisibility(available ? VISIBLE : GONE);
    subtitles.setSelected(on);
  }

  /** An ad cannot be scrubbed. */
  void setSeekable(boolean seekable) {
    timeBar.setEnabled(seekable);
  }

  private void hideControls() {
    removeCallbacks(hider);
    // INVISIBLE keeps the bar's space in the layout, unlike GONE.
    controls.setVisibility(INVISIBLE);
    playPause.setVisibility(GONE);
    if (shown) {
      shown = false;
      if (visibilityListener != null) {
        visibilityListener.onControlsHidden();
      }
    }
  }

  private void updateFullscreenButton() {
    // Shown only when toggling is enabled, the player is not locked, and it is either already
    // fullscreen or showFullscreenInPortrait is set. Not fullscreen with showFullscreenInPortrait
    // false gives GONE.
    fullscreenButton.setVisibility(toggleEnabled && !locked
        && (fullscreen || showFullscreenInPortrait) ? VISIBLE : GONE);
    fullscreenButton.setSelected(fullscreen);
  }

  /** A tap on the video shows the controls, or hides them when they hide on a tap. */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Only the press toggles; returning true for every event keeps the rest of the gesture here.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      // With hideOnTap off, a tap always shows the controls and restarts their timer.
      if (shown && hideOnTap) {
        hideControls();
      } else {
        showControls();
      }
    }
    return true;
  }

  @Override
  public void onClick(View view) {
    // Any button press keeps the controls up by restarting the hide delay.
    showControls();
    if (listener == null) {
      return;
    }
    if (view == playPause) {
      // playing still holds the state from before the toggle, so a press while playing is tracked
      // as Pause.
      analytics.trackEvent(playing ? "Pause" : "Play", "Controls");
      listener.onPlayPause();
    } else if (view == fullscreenButton) {
      analytics.trackEvent("Fullscreen", "Controls");
      listener.onFullscreen();
    } else if (view == subtitles) {
      analytics.trackEvent("Subtitles", "Controls");
      listener.onSubtitles();
    } else if (view == error && retryable) {
      // Reached only for a retryable error; tapping any other error just shows the controls.
      listener.onRetry();
    }
  }

  @Override
  public void onScrubStart() {
    // Keeps the controls up for the whole drag.
    removeCallbacks(hider);
  }

  @Override
  public void onScrubPosition(int positionMs) {
    if (listener != null) {
      // Each reported position seeks right away, and showControls then restarts the hide delay.
      listener.onSeekTo(positionMs);
    }
    showControls();
  }
}

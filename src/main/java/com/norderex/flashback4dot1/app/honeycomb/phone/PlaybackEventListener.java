/*
 * Forwards an interruption of the watch screen's playback to a PlaybackResetTask, which is posted
 * on the window's decor view so that it runs on the main thread.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

/**
 * Hears that the watch screen's playback was cut off, and then closes the stream and puts the
 * controls back to loading; the next start opens the video again where it stopped.
 */
final class PlaybackEventListener {
  final WatchActivity activity;

  PlaybackEventListener(WatchActivity activity) {
    this.activity = activity;
  }

  /** The reset runs on the main thread, after what it is handling now. */
  void onPlaybackInterrupted() {
    activity.getWindow().getDecorView().post(new PlaybackResetTask(this));
  }
}

/*
 * While registered, hears the screen-off broadcast and passes it to a PlaybackEventListener, which
 * resets the watch screen's playback.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** While the watch screen is started, closes its stream when the device's screen goes off. */
final class WatchLifecycleReceiver extends BroadcastReceiver {
  private final WatchActivity activity;
  private final PlaybackEventListener playbackListener;

  WatchLifecycleReceiver(WatchActivity activity) {
    this.activity = activity;
    this.playbackListener = new PlaybackEventListener(activity);
  }

  /** Each start needs a matching stop. */
  void start() {
    activity.registerReceiver(this, new IntentFilter(Intent.ACTION_SCREEN_OFF));
  }

  void stop() {
    // Calling stop without an earlier start makes unregisterReceiver throw, because the platform
    // rejects unregistering a receiver that is not registered.
    activity.unregisterReceiver(this);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    playbackListener.onPlaybackInterrupted();
  }
}

/*
 * Pauses the watch activity's playback session when Android broadcasts that audio is becoming
 * noisy, which happens when output is about to switch to the device speaker.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.norderex.flashback4dot1.core.L;

final class NoisyAudioReceiver extends BroadcastReceiver {
    final WatchActivity activity;

    NoisyAudioReceiver(final WatchActivity watchActivity) {
        this.activity = watchActivity;
    }

    public final void register() {
        this.activity.registerReceiver(this, new IntentFilter("android.media.AUDIO_BECOMING_NOISY"));
    }

    public final void unregister() {
        // Must follow register, because unregisterReceiver throws IllegalArgumentException for a
        // receiver that is not currently registered.
        this.activity.unregisterReceiver(this);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        L.trace();
        // A session that is not playing is left alone.
        if (this.activity.playbackSession.isPlaying()) {
            this.activity.playbackSession.pause();
        }
    }
}

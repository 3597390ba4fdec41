package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.norderex.flashback4dot1.core.L;

/**
 * A broadcast receiver that pauses playback when audio output is about to become noisy.
 */
final class NoisyAudioReceiver extends BroadcastReceiver {

    final WatchController owner;

    NoisyAudioReceiver(WatchController owner) {
        super();
        this.owner = owner;
    }

    /**
     * Registers to receive this broadcast.
     */
    public void registerReceiver() {
        // Must be paired with unregisterReceiver. Unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        owner.activity.registerReceiver(this, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
    }

    /**
     * Unregisters to receive this broadcast.
     */
    public void unregisterReceiver() {
        owner.activity.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        L.trace();
        // Pauses only if playing, for example when headphones are unplugged. This receiver never
        // resumes playback.
        if (owner.player.isPlaying()) {
            owner.player.pause();
        }
    }
}

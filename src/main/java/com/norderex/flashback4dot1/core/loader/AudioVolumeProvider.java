/*
 * Reports the music stream's current volume as a whole percentage of its maximum, reading both
 * values from an AudioManager fetched once at construction.
 */
package com.norderex.flashback4dot1.core.loader;

import android.content.Context;
import android.media.AudioManager;

final class AudioVolumeProvider implements VolumeProvider
{
    private final AudioManager audioManager;
    
    public AudioVolumeProvider(final Context context) {
        this.audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }
    
    @Override
    public final int getVolumePercent() {
        // Multiplying before dividing keeps integer precision, e.g. volume 7 of a maximum 15 gives
        // 700 / 15 = 46.
        return this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
}

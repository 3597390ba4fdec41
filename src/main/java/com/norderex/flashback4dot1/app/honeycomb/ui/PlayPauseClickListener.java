/*
 * Toggles remote playback from the bar's play and pause button. It flips the bar's paused flag and
 * icon right away and records the action in analytics.
 */
package com.norderex.flashback4dot1.app.honeycomb.ui;

import android.view.View;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.Analytics;

final class PlayPauseClickListener implements View.OnClickListener {
    final RemoteControlBar bar;
    final Analytics analytics;

    PlayPauseClickListener(RemoteControlBar bar, Analytics analytics) {
        this.bar = bar;
        this.analytics = analytics;
    }

    @Override
    public final void onClick(View v) {
        // The icon changes before the remote player confirms, and a later player state change
        // handled by RemoteControlBar replaces it. After an ENDED state the flag is set, so a tap
        // plays.
        if (bar.paused) {
            bar.remoteControl.play();
            bar.playPauseButton.setImageResource(R.drawable.play_bar_pause_drawable);
            bar.paused = false;
            analytics.trackEvent("RemoteControlBarPlay");
        } else {
            bar.remoteControl.pause();
            bar.playPauseButton.setImageResource(R.drawable.play_bar_play_drawable);
            bar.paused = true;
            analytics.trackEvent("RemoteControlBarPause");
        }
    }
}

/*
 * Skips the remote player to its next video when the bar's next button is tapped, and records the
 * tap in analytics.
 */
package com.norderex.flashback4dot1.app.honeycomb.ui;

import android.view.View;

import com.norderex.flashback4dot1.core.Analytics;

final class NextClickListener implements View.OnClickListener {
    final RemoteControlBar bar;
    final Analytics analytics;

    NextClickListener(RemoteControlBar bar, Analytics analytics) {
        this.bar = bar;
        this.analytics = analytics;
    }

    @Override
    public final void onClick(View v) {
        bar.remoteControl.next();
        analytics.trackEvent("RemoteControlBarNext");
    }
}

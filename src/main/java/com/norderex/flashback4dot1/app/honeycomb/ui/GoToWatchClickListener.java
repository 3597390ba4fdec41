/*
 * Opens the watch screen for the video the remote control bar currently shows when the bar itself
 * is tapped, and records the tap in analytics.
 */
package com.norderex.flashback4dot1.app.honeycomb.ui;

import android.text.TextUtils;
import android.view.View;

import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.Referrers;
import com.norderex.flashback4dot1.core.Analytics;

final class GoToWatchClickListener implements View.OnClickListener {
    final RemoteControlBar bar;
    final Navigator navigator;
    final Analytics analytics;

    GoToWatchClickListener(RemoteControlBar bar, Navigator navigator, Analytics analytics) {
        this.bar = bar;
        this.navigator = navigator;
        this.analytics = analytics;
    }

    @Override
    public final void onClick(View v) {
        String id = bar.currentVideoId;
        // Nothing happens when no video is current or when it matches the last video id set on the
        // bar, for example a tap on the bar while that same video is already open.
        if (!TextUtils.isEmpty(id) && !id.equals(bar.lastVideoId)) {
            navigator.openVideo(id, false, Referrers.REMOTE_CONTROL_BAR);
            analytics.trackEvent("RemoteControlBarGoToWatch");
        }
    }
}

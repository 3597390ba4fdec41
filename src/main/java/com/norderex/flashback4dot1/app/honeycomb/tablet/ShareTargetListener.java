/*
 * Records a "Share" analytics event each time the user picks a share target. It returns false, so
 * the selection is not reported as handled here.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.content.Intent;
import android.widget.ShareActionProvider;

final class ShareTargetListener implements ShareActionProvider.OnShareTargetSelectedListener {

    final WatchController owner;

    ShareTargetListener(WatchController owner) {
        this.owner = owner;
    }

    @Override
    public boolean onShareTargetSelected(ShareActionProvider source, Intent intent) {
        owner.analytics.trackEvent("Share");
        return false;
    }
}

/*
 * Posted to the UI thread by RemoteEventListener.onDisconnected; it shows the device-not-found
 * error through the watch activity's error helper.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import com.norderex.flashback4dot1.R;

final class DeviceNotFoundTask implements Runnable {
    final RemoteEventListener parent;
    DeviceNotFoundTask(RemoteEventListener parent) {
        this.parent = parent;
    }
    @Override
    public final void run() {
        parent.activity.errorHelper.showError(R.string.error_youtube_device_not_found);
    }
}

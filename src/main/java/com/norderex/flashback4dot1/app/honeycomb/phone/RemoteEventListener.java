/*
 * Receives remote-device events for WatchActivity. A found device is stored on the remote manager
 * at once on the calling thread. The screen updates are posted through runOnUiThread as
 * DeviceConnectedTask or DeviceNotFoundTask.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import com.norderex.flashback4dot1.app.remote.RemoteDevice;
import com.norderex.flashback4dot1.app.remote.RemoteDeviceListener;

final class RemoteEventListener implements RemoteDeviceListener {
    final WatchActivity activity;

    RemoteEventListener(final WatchActivity watchActivity) {
        this.activity = watchActivity;
    }

    @Override
    public final void onDeviceFound(RemoteDevice device) {
        activity.remoteManager.setDevice(device);
        activity.runOnUiThread(new DeviceConnectedTask(this));
    }

    @Override
    public final void onDisconnected() {
        activity.runOnUiThread(new DeviceNotFoundTask(this));
    }
}

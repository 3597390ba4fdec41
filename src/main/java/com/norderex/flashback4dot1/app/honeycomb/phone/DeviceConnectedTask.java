/*
 * Posted to the UI thread by RemoteEventListener.onDeviceFound; it reports the pairing manager to
 * the media overlay's onPaired and marks the remote as connected in the menu.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

final class DeviceConnectedTask implements Runnable {
    final RemoteEventListener parent;
    DeviceConnectedTask(RemoteEventListener parent) {
        this.parent = parent;
    }
    @Override
    public final void run() {
        parent.activity.mediaOverlay.onPaired(parent.activity.pairingManager);
        parent.activity.menuManager.setRemoteConnected(true);
    }
}

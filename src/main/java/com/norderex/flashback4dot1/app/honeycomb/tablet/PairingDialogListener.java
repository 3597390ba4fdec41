/*
 * On close, dismisses the add-screen dialog 1011, then hands the watch controller's pairing
 * manager to its fullscreen controller through onPaired.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import com.norderex.flashback4dot1.app.ui.CloseListener;

final class PairingDialogListener implements CloseListener {

    final WatchController owner;

    PairingDialogListener(WatchController owner) {
        this.owner = owner;
    }

    @Override
    public void onClose() {
        owner.activity.dismissDialog(1011);
        owner.fullscreenController.onPaired(owner.pairingManager);
    }
}

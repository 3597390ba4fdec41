/*
 * When the dialog shows, stores in owner.initialized whether the player was playing and pauses it
 * if so. PlaybackDismissListener reads that flag to resume. The current position then goes to the
 * pairing dialog.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.content.DialogInterface;

final class PlaybackShowListener implements DialogInterface.OnShowListener {

    final WatchController owner;

    PlaybackShowListener(WatchController owner) {
        this.owner = owner;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        owner.initialized = owner.player.isPlaying();
        if (owner.initialized) {
            owner.player.pause();
        }
        owner.pairingDialog.setVideoPositionMs((long) owner.player.getCurrentPosition());
    }
}

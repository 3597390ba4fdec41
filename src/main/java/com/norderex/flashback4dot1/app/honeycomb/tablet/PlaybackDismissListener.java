package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.content.DialogInterface;

/**
 * Counterpart of PlaybackShowListener. It depends on initialized having been set when the dialog
 * was shown.
 */
final class PlaybackDismissListener implements DialogInterface.OnDismissListener {

    final WatchController owner;

    PlaybackDismissListener(WatchController owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Resume playback only if it was playing when the dialog was shown
        if (owner.initialized) {
            owner.player.play();
        }
    }
}

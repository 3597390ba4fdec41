/*
 * No-op RemoteControlClientHelper whose calls are all ignored. RemoteSession rejects a null
 * helper, so this gives it one it can drive unconditionally.
 */
package com.norderex.flashback4dot1.app.remote;

import android.graphics.Bitmap;

public final class EmptyRemoteControlClientHelper implements RemoteControlClientHelper {

    @Override
    public final void reset() {
        // do nothing
    }

    @Override
    public final void onPlayerStateChanged(RemoteControl.RemotePlayerState state) {
        // do nothing
    }

    @Override
    public final void showThumbnail(String title, Bitmap thumbnail) {
        // do nothing
    }

    @Override
    public final void updateControls(boolean canControl, boolean canGoNext, boolean canGoPrevious) {
        // do nothing
    }
}

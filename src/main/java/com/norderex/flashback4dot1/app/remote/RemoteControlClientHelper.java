package com.norderex.flashback4dot1.app.remote;

import android.graphics.Bitmap;

/**
 * Helper interface to control remote control client actions.
 */
public interface RemoteControlClientHelper {

    /**
     * Resets the remote control client.
     */
    void reset();

    /**
     * Sets the current remote player state of the remote control client.
     *
     * @param state the remote player state
     */
    public void onPlayerStateChanged(RemoteControl.RemotePlayerState state);

    /**
     * Shows the given thumbnail in the remote control client.
     *
     * @param title     the title to display
     * @param thumbnail the thumbnail image, may be null
     */
    public void showThumbnail(String title, Bitmap thumbnail);

    /**
     * Update the remote control actions
     * @param canControl can send commands to the screen or not
     * @param canGoNext can go next or not
     * @param canGoPrevious can go previous or not
     */
    public void updateControls(boolean canControl, boolean canGoNext, boolean canGoPrevious);
}

package com.norderex.flashback4dot1.app.remote;

import java.util.List;

/**
 * Listener for remote control events
 */
public interface RemoteControlListener {

    /**
     * Called when the player state changes
     *
     * @param state the new player state
     */
    void onPlayerStateChanged(RemoteControl.RemotePlayerState state);

    /**
     * Called when the connection state changes.
     *
     * @param state The new state
     */
    void onStateChanged(RemoteControl.State state);

    /**
     * Called when the video id changes.
     *
     * @param videoId The new video id
     */
    void onVideoIdChanged(String videoId);

    /**
     * Called when the screen list changes.
     *
     * @param screens The new screens
     */
    void onScreensChanged(List screens);

    /**
     * Called when a flag of the remote control changes.
     *
     * @param expired The new flag value
     */
    void onFlagChanged(boolean expired);

    /**
     * Called when the connection has been disconnected.
     */
    void onDisconnected();
}

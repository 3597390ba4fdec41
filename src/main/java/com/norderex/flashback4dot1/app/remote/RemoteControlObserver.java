package com.norderex.flashback4dot1.app.remote;

/**
 * Observer for named devices.
 */
public interface RemoteControlObserver {

    /**
     * Adds a device to this observer.
     *
     * @param dialpad The device to add
     */
    void addListener(NamedDevice dialpad);

    /**
     * Removes a device from this observer.
     *
     * @param dialpad The device to remove
     */
    void removeListener(NamedDevice dialpad);
}

package com.norderex.flashback4dot1.app.remote;

/**
 * Observer for named devices.
 */
public interface RemoteControlObserver {

    /**
     * Adds a device to this observer.
     *
     * @param device The device to add
     */
    void addListener(NamedDevice device);

    /**
     * Removes a device from this observer.
     *
     * @param device The device to remove
     */
    void removeListener(NamedDevice device);
}

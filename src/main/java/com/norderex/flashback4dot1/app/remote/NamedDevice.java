package com.norderex.flashback4dot1.app.remote;

/**
 * Device information provider.
 */
public interface NamedDevice {

    /**
     * Returns current device name
     *
     * @return Device name
     */
    String getName();
}

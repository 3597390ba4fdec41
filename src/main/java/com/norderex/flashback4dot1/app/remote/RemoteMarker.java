package com.norderex.flashback4dot1.app.remote;

/**
 * Marker interface.
 */
public interface RemoteMarker {
}

/*
 * RemoteRegistry calls onDeviceFound after each connect and onDisconnected after a failed pairing.
 */
package com.norderex.flashback4dot1.app.remote;

/** Hears whether a screen was reached: its device, or onDisconnected when none could be. */
public interface RemoteDeviceListener {
  void onDeviceFound(RemoteDevice device);

  void onDisconnected();
}

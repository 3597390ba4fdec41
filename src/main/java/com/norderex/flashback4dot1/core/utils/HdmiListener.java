/*
 * Fires after HdmiReceiver has updated its state; the new value comes from isConnected, not from
 * the call.
 */
package com.norderex.flashback4dot1.core.utils;

/** Told by {@link HdmiReceiver} when an HDMI display is plugged in or out. */
public interface HdmiListener {
  void onHdmiStateChanged();
}

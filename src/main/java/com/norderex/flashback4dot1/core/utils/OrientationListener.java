/*
 * The call carries no argument; it only signals that the portrait or landscape state changed.
 */
package com.norderex.flashback4dot1.core.utils;

/** Told by {@link DeviceOrientationHelper} when the device turns between portrait and landscape. */
public interface OrientationListener {
  void onOrientationStateChanged();
}

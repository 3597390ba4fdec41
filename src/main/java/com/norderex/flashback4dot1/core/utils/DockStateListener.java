/*
 * The call carries no state, only the fact that something changed.
 */
package com.norderex.flashback4dot1.core.utils;

/** Told by {@link DockReceiver} when a dock intent arrives or the receiver is registered. */
public interface DockStateListener {
  void onDockStateChanged();
}

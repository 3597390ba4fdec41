/*
 * Registers itself for the HDMI plug broadcast and keeps the last plug state, read through
 * isConnected. register takes the current state from the sticky intent that registration returns
 * and notifies once; later broadcasts update the state and notify again. unregister resets the
 * state to false without notifying.
 */
package com.norderex.flashback4dot1.core.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Follows the HDMI plug broadcast and tells its listener whether a display is connected. */
public final class HdmiReceiver extends BroadcastReceiver {
  private static final String ACTION_HDMI_PLUGGED = "android.intent.action.HDMI_PLUGGED";
  private static final String EXTRA_STATE = "state";

  private final Context context;
  private final HdmiListener listener;
  /**
   * Last known plug state; false before register and after unregister.
   */
  private boolean connected;
  /**
   * Guards register and unregister so the receiver is never registered twice or unregistered while
   * not registered.
   */
  private boolean registered;

  public HdmiReceiver(Context context, HdmiListener listener) {
    this.context = context;
    this.listener = listener;
  }

  @Override
  public void onReceive(Context ctx, Intent intent) {
    // The sticky intent delivered on registration was already read by register().
    if (isInitialStickyBroadcast()) {
      return;
    }
    // A missing state extra counts as unplugged.
    connected = intent.getBooleanExtra(EXTRA_STATE, false);
    listener.onHdmiStateChanged();
  }

  /** Starts listening; the current state comes from the sticky broadcast, if any. */
  public void register() {
    if (!registered) {
      registered = true;
      Intent sticky = context.registerReceiver(this, new IntentFilter(ACTION_HDMI_PLUGGED));
      // A null sticky intent means no plug broadcast has been sent yet, which reads as
      // disconnected.
      connected = sticky != null && sticky.getBooleanExtra(EXTRA_STATE, false);
      // Notifies right away so the listener starts from the current state without waiting for a
      // change.
      listener.onHdmiStateChanged();
    }
  }

  /** Stops listening; the state then reads as disconnected. */
  public void unregister() {
    if (registered) {
      registered = false;
      context.unregisterReceiver(this);
      connected = false;
    }
  }

  public boolean isConnected() {
    return connected;
  }
}

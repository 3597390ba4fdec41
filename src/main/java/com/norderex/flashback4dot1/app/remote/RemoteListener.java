/*
 * RemoteRegistry sends the control after setDevice, and sends null once its screen is lost.
 */
package com.norderex.flashback4dot1.app.remote;

/** Hears the registry's remote control come and go: the control on a connect, null when lost. */
public interface RemoteListener {
  void onRemoteControlChanged(RemoteControl remoteControl);
}

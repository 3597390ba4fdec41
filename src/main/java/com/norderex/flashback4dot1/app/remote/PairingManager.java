/*
 * Turns a pairing code into a connected screen. LoungeServer.pair looks up the screen, and the
 * RemoteRegistry then either connects its remote control to a RemoteDevice wrapping that screen or
 * tells its pairing listeners that none was found.
 */
package com.norderex.flashback4dot1.app.remote;

import com.google.android.ytremote.backend.LoungeServer;
import com.google.android.ytremote.backend.Screen;

/** Pairs the screen that shows a pairing code and connects the remote control to it. */
public final class PairingManager {
  private final LoungeServer server;
  private final RemoteRegistry registry;

  public PairingManager(LoungeServer server, RemoteRegistry registry) {
    this.server = server;
    this.registry = registry;
  }

  /**
   * The pairing listeners registered with the registry hear the device, or onDisconnected when no
   * screen shows the code.
   */
  public void pair(String pairingCode) {
    Screen screen = server.pair(pairingCode);
    if (screen == null) {
      registry.onDeviceNotFound();
    } else {
      registry.setDevice(new RemoteDevice(screen));
    }
  }
}

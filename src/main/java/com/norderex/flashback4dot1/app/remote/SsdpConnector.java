package com.norderex.flashback4dot1.app.remote;

import com.google.android.ytremote.backend.LoungeServer;
import com.google.android.ytremote.backend.Screen;
import com.google.android.ytremote.model.SsdpId;

/** Reaches the screen that a local-network (SSDP) id names. */
public final class SsdpConnector {
  private final LoungeServer server;

  public SsdpConnector(LoungeServer server) {
    this.server = server;
  }

  /** Tells the listener the device of the screen with the id, or onDisconnected when none answers. */
  public void connect(SsdpId ssdpId, RemoteDeviceListener listener) {
    Screen screen = server.discover(ssdpId);
    if (screen == null) {
      listener.onDisconnected();
    } else {
      listener.onRemoteEvent(new RemoteDevice(screen));
    }
  }
}

/*
 * Looks up, after a fixed delay, the screen that a local-network id names and tells a listener
 * whether one was found. connect only posts the lookup to a main-thread handler, so the caller
 * returns at once and the listener hears exactly one answer per call.
 */
package com.norderex.flashback4dot1.app.remote;

import android.os.Handler;
import android.os.Looper;

import com.google.android.ytremote.backend.LoungeServer;
import com.google.android.ytremote.backend.Screen;
import com.google.android.ytremote.model.SsdpId;

/** Reaches the screen that a local-network (SSDP) id names. */
public final class SsdpConnector {
  /** How long a search waits for the screens on the network to answer (SSDP's MX), in ms. */
  private static final long SEARCH_WINDOW_MS = 1000;

  private final LoungeServer server;
  private final Handler handler = new Handler(Looper.getMainLooper());

  public SsdpConnector(LoungeServer server) {
    this.server = server;
  }

  /**
   * Tells the listener the device of the screen with the id, or onDisconnected when none answers;
   * the answer comes on the main thread once the search window has passed, as on a network.
   */
  public void connect(SsdpId ssdpId, RemoteDeviceListener listener) {
    // Each call posts its own delayed task and none is cancelled, so two calls give two answers.
    handler.postDelayed(() -> {
      Screen screen = server.discover(ssdpId);
      if (screen == null) {
        listener.onDisconnected();
      } else {
        listener.onDeviceFound(new RemoteDevice(screen));
      }
    }, SEARCH_WINDOW_MS);
  }
}

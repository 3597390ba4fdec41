/*
 * Holds a state that updateState derives from the BrokerManager. A broker that is not connected
 * gives DISCONNECTED, a connected broker with no place gives BROKER_CONNECTED, and a connected
 * broker with a place gives PLACE_CONNECTED. connect hands the broker an AtHomeConnectionListener
 * for this object. getState returns the last derived value until updateState runs again.
 */
package com.norderex.flashback4dot1.app.remote;

import android.support.place.api.broker.BrokerManager;

/** The Android@Home connection: its state follows the place broker's binding and place events. */
public final class AtHomeConnection {
  /** How far the connection reaches: nothing, the broker, or a place through the broker. */
  public enum State { DISCONNECTED, BROKER_CONNECTED, PLACE_CONNECTED }

  private final BrokerManager brokerManager;
  private State state = State.DISCONNECTED;

  public AtHomeConnection(BrokerManager brokerManager) {
    this.brokerManager = brokerManager;
  }

  public void connect() {
    brokerManager.connect(new AtHomeConnectionListener(this));
  }

  public void disconnect() {
    brokerManager.disconnect();
    updateState();
  }

  public State getState() {
    return state;
  }

  final void updateState() {
    if (!brokerManager.isConnected()) {
      state = State.DISCONNECTED;
    } else if (brokerManager.getConnectedPlace() == null) {
      state = State.BROKER_CONNECTED;
    } else {
      state = State.PLACE_CONNECTED;
    }
  }
}

// Stands in for the Android@Home place SDK's broker manager: binds a listener to the place broker
// and delivers the broker's events to it.
package android.support.place.api.broker;

import android.support.place.connector.Broker;
import android.support.place.connector.PlaceInfo;

/** One binding to the broker, for one connection listener at a time. */
public final class BrokerManager {
  /** Hears the broker binding and the places; every event is ignored unless overridden. */
  public abstract static class ConnectionListener {
    public void onBrokerConnected(Broker broker) {}

    public void onBrokerDisconnected() {}

    public void onPlaceConnected(PlaceInfo placeInfo) {}

    public void onPlaceDisconnected() {}

    public void onPlaceAdded(PlaceInfo placeInfo) {}

    public void onPlaceRemoved(PlaceInfo placeInfo) {}
  }

  private final Broker broker;
  private ConnectionListener listener;

  public BrokerManager(Broker broker) {
    this.broker = broker;
  }

  /**
   * Binds the listener: when the broker runs it hears onBrokerConnected, then onPlaceConnected for
   * the place already connected, then every later event until {@link #disconnect}.
   */
  public void connect(ConnectionListener listener) {
    disconnect();
    this.listener = listener;
    if (broker.isRunning()) {
      broker.bind(listener);
      listener.onBrokerConnected(broker);
      if (broker.getConnectedPlace() != null) {
        listener.onPlaceConnected(broker.getConnectedPlace());
      }
    }
  }

  public void disconnect() {
    if (listener != null) {
      broker.unbind(listener);
      listener = null;
    }
  }

  public boolean isConnected() {
    return listener != null && broker.isBound(listener);
  }

  /** The connected place while bound, else null. */
  public PlaceInfo getConnectedPlace() {
    return isConnected() ? broker.getConnectedPlace() : null;
  }
}

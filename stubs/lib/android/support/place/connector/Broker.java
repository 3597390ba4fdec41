// Stands in for the Android@Home place broker: an in-process broker service with the places it
// knows and the place this device is connected to; one service per application.
package android.support.place.connector;

import android.content.Context;
import android.support.place.api.broker.BrokerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/** The broker service: tells every bound listener when places come, go, connect or disconnect. */
public final class Broker {
  private static final Map<Context, Broker> SERVICES = new WeakHashMap<>();

  private final Set<BrokerManager.ConnectionListener> bound = new CopyOnWriteArraySet<>();
  private final List<PlaceInfo> places = new ArrayList<>();
  private PlaceInfo connectedPlace;
  private boolean running = true;

  /** The broker service of the device the application runs on. */
  public static synchronized Broker get(Context context) {
    return SERVICES.computeIfAbsent(context.getApplicationContext(), application -> new Broker());
  }

  public boolean isRunning() {
    return running;
  }

  public boolean isBound(BrokerManager.ConnectionListener listener) {
    return bound.contains(listener);
  }

  public void bind(BrokerManager.ConnectionListener listener) {
    bound.add(listener);
  }

  public void unbind(BrokerManager.ConnectionListener listener) {
    bound.remove(listener);
  }

  public PlaceInfo getConnectedPlace() {
    return connectedPlace;
  }

  public void addPlace(PlaceInfo place) {
    places.add(place);
    for (BrokerManager.ConnectionListener listener : bound) {
      listener.onPlaceAdded(place);
    }
  }

  /** Forgets the place, first disconnecting from it when it is the connected one. */
  public void removePlace(PlaceInfo place) {
    if (place == connectedPlace) {
      disconnectPlace();
    }
    places.remove(place);
    for (BrokerManager.ConnectionListener listener : bound) {
      listener.onPlaceRemoved(place);
    }
  }

  /** Connects this device to one of the known places. */
  public void connectPlace(PlaceInfo place) {
    if (!places.contains(place)) {
      throw new IllegalArgumentException("unknown place " + place.getPlaceName());
    }
    connectedPlace = place;
    for (BrokerManager.ConnectionListener listener : bound) {
      listener.onPlaceConnected(place);
    }
  }

  public void disconnectPlace() {
    if (connectedPlace != null) {
      connectedPlace = null;
      for (BrokerManager.ConnectionListener listener : bound) {
        listener.onPlaceDisconnected();
      }
    }
  }

  /** Stops the service: every binding ends with onBrokerDisconnected. */
  public void shutDown() {
    running = false;
    for (BrokerManager.ConnectionListener listener : bound) {
      bound.remove(listener);
      listener.onBrokerDisconnected();
    }
  }
}

// Stands in for the Android@Home media route picker's router: the routes media can be sent to,
// the selected one per route type, and callbacks told of changes.
package com.android.athome.picker.media;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The routes of one application: the device's own (live audio) route, then user routes. */
public final class MediaRouter {
  public static final int ROUTE_TYPE_LIVE_AUDIO = 0x1;
  public static final int ROUTE_TYPE_USER = 0x800000;

  private static final Map<Context, MediaRouter> ROUTERS = new WeakHashMap<>();

  /** Hears routes added, removed and selected; every event is ignored unless overridden. */
  public abstract static class Callback {
    public void onRouteAdded(MediaRouter router, RouteInfo route) {}

    public void onRouteRemoved(MediaRouter router, RouteInfo route) {}

    public void onRouteSelected(MediaRouter router, int type, RouteInfo route) {}
  }

  /** A named route and the route types it carries. */
  public static final class RouteInfo {
    private final CharSequence name;
    private final int supportedTypes;

    public RouteInfo(CharSequence name, int supportedTypes) {
      this.name = name;
      this.supportedTypes = supportedTypes;
    }

    public CharSequence getName() {
      return name;
    }

    public int getSupportedTypes() {
      return supportedTypes;
    }
  }

  /** A callback with the route types it hears. */
  private static final class Registration {
    final int types;
    final Callback callback;

    Registration(int types, Callback callback) {
      this.types = types;
      this.callback = callback;
    }
  }

  private final List<RouteInfo> routes = new ArrayList<>();
  private final List<Registration> registrations = new CopyOnWriteArrayList<>();
  private RouteInfo selected;

  private MediaRouter(Context context) {
    selected = new RouteInfo(context.getApplicationInfo().loadLabel(context.getPackageManager()),
        ROUTE_TYPE_LIVE_AUDIO);
    routes.add(selected);
  }

  /** The router of the context's application. */
  public static MediaRouter getInstance(Context context) {
    Context application = context.getApplicationContext();
    synchronized (ROUTERS) {
      MediaRouter router = ROUTERS.get(application);
      if (router == null) {
        router = new MediaRouter(application);
        ROUTERS.put(application, router);
      }
      return router;
    }
  }

  public void addCallback(int types, Callback callback) {
    registrations.add(new Registration(types, callback));
  }

  public void removeCallback(Callback callback) {
    for (Registration registration : registrations) {
      if (registration.callback == callback) {
        registrations.remove(registration);
      }
    }
  }

  public int getRouteCount() {
    return routes.size();
  }

  public RouteInfo getRouteAt(int index) {
    return routes.get(index);
  }

  public RouteInfo getDefaultRoute() {
    return routes.get(0);
  }

  public RouteInfo getSelectedRoute(int type) {
    return (selected.getSupportedTypes() & type) != 0 ? selected : getDefaultRoute();
  }

  public void addUserRoute(RouteInfo route) {
    routes.add(route);
    for (Registration registration : registrations) {
      if ((registration.types & route.getSupportedTypes()) != 0) {
        registration.callback.onRouteAdded(this, route);
      }
    }
  }

  /** Drops a user route; when it was selected, the default route is selected again. */
  public void removeUserRoute(RouteInfo route) {
    if (route == selected) {
      selectRoute(getDefaultRoute().getSupportedTypes(), getDefaultRoute());
    }
    routes.remove(route);
    for (Registration registration : registrations) {
      if ((registration.types & route.getSupportedTypes()) != 0) {
        registration.callback.onRouteRemoved(this, route);
      }
    }
  }

  public void selectRoute(int types, RouteInfo route) {
    selected = route;
    for (Registration registration : registrations) {
      if ((registration.types & types) != 0) {
        registration.callback.onRouteSelected(this, types, route);
      }
    }
  }
}

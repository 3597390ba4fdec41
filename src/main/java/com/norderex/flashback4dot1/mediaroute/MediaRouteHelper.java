/*
 * Tracks whether a media route other than the default one supports any of the given route types,
 * and tells the subclass through onRouteAvailabilityChanged. register subscribes to route
 * additions and removals and reports once right away. Every added or removed route triggers a
 * fresh scan of all routes. unregister stops the updates.
 */
package com.norderex.flashback4dot1.mediaroute;

import android.content.Context;

import com.android.athome.picker.media.MediaRouteChooser;
import com.android.athome.picker.media.MediaRouter;

/** Keeps media route menu items in step with the routes the media router offers. */
public abstract class MediaRouteHelper {
  private final Context context;
  private final int routeTypes;
  private final MediaRouter mediaRouter;
  private final MediaRouter.Callback routeCallback = new MediaRouter.Callback() {
    @Override
    public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
      updateRouteItems();
    }

    @Override
    public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
      updateRouteItems();
    }
  };

  protected MediaRouteHelper(Context context, int routeTypes) {
    this.context = context;
    this.routeTypes = routeTypes;
    this.mediaRouter = MediaRouter.getInstance(context);
  }

  public final void register() {
    mediaRouter.addCallback(routeTypes, routeCallback);
    // The callback only fires on later changes, so the current state is reported here first.
    updateRouteItems();
  }

  public final void unregister() {
    mediaRouter.removeCallback(routeCallback);
  }

  /** Opens the route chooser for the route types. */
  public final void showRouteDialog() {
    MediaRouteChooser.show(context, routeTypes);
  }

  /** Tells the subclass whether a route besides the default one carries any of the route types. */
  public final void updateRouteItems() {
    boolean available = false;
    // Every route is scanned, so the answer does not depend on which route changed. For route
    // types 1, a route supporting types 3 matches because 3 & 1 is 1. The default route never
    // counts, and no routes at all gives false.
    for (int i = 0; i < mediaRouter.getRouteCount(); i++) {
      MediaRouter.RouteInfo route = mediaRouter.getRouteAt(i);
      if (route != mediaRouter.getDefaultRoute() && (route.getSupportedTypes() & routeTypes) != 0) {
        available = true;
      }
    }
    onRouteAvailabilityChanged(available);
  }

  protected abstract void onRouteAvailabilityChanged(boolean available);
}

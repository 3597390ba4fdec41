// Stands in for the Android@Home media route picker's chooser: the dialog that lists the routes of
// some route types and selects the one picked, and the action view that opens it.
package com.android.athome.picker.media;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Shows the route chooser, from code or from a menu item's action view. */
public final class MediaRouteChooser {
  private MediaRouteChooser() {}

  /** Makes the action view open the chooser for the route types when clicked; null is ignored. */
  public static void bindActionView(View actionView, final int routeTypes) {
    if (actionView != null) {
      actionView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          show(view.getContext(), routeTypes);
        }
      });
    }
  }

  /** Lists the routes that carry any of the types, the selected one checked; a pick selects it. */
  public static AlertDialog show(Context context, final int routeTypes) {
    final MediaRouter router = MediaRouter.getInstance(context);
    final List<MediaRouter.RouteInfo> routes = new ArrayList<>();
    List<CharSequence> names = new ArrayList<>();
    int checked = -1;
    for (int i = 0; i < router.getRouteCount(); i++) {
      MediaRouter.RouteInfo route = router.getRouteAt(i);
      if ((route.getSupportedTypes() & routeTypes) != 0) {
        if (route == router.getSelectedRoute(routeTypes)) {
          checked = routes.size();
        }
        routes.add(route);
        names.add(route.getName());
      }
    }
    return new AlertDialog.Builder(context)
        .setSingleChoiceItems(names.toArray(new CharSequence[0]), checked,
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                MediaRouter.RouteInfo route = routes.get(which);
                router.selectRoute(route.getSupportedTypes() & routeTypes, route);
                dialog.dismiss();
              }
            })
        .show();
  }
}

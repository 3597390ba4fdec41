/*
 * Adds the SDK 14 item features to the SDK 11 wrapper. Action providers, expanding, collapsing and
 * the expansion listener all forward to the platform item.
 */
package com.norderex.flashback4dot1.app.compat;

import android.content.Context;
import android.view.ActionProvider;
import android.view.MenuItem;

/** ActionMenuItem over a platform item of SDK 14 and up, with action providers and expansion. */
final class IcsMenuItemWrapper extends HoneycombMenuItemWrapper {

  IcsMenuItemWrapper(Context context, MenuItem menuItem) {
    super(context, menuItem);
  }

  @Override
  public ActionProvider getActionProvider() {
    return menuItem.getActionProvider();
  }

  @Override
  public void setOnActionExpandListener(final OnActionExpandListener listener) {
    // A null listener clears the platform's listener. The platform item argument is dropped, and
    // the listener's boolean decides whether the expand or collapse goes ahead.
    menuItem.setOnActionExpandListener(listener == null ? null
        : new MenuItem.OnActionExpandListener() {
          @Override
          public boolean onMenuItemActionExpand(MenuItem item) {
            return listener.onMenuItemActionExpand();
          }

          @Override
          public boolean onMenuItemActionCollapse(MenuItem item) {
            return listener.onMenuItemActionCollapse();
          }
        });
  }

  @Override
  public boolean expandActionView() {
    // Returns whatever the platform reports.
    return menuItem.expandActionView();
  }

  @Override
  public boolean collapseActionView() {
    return menuItem.collapseActionView();
  }
}

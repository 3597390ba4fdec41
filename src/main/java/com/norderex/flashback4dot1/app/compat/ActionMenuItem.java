/*
 * Gives one menu-item API that callers use the same way on every SDK. CompatActionMenuItem,
 * HoneycombMenuItemWrapper and IcsMenuItemWrapper implement it: they forward what the platform
 * item supports and answer the rest with null or false.
 */
package com.norderex.flashback4dot1.app.compat;

import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.MenuItem;
import android.view.View;

/** A menu item with its action-bar features, on every platform version (see MenuWrapper). */
public interface ActionMenuItem {
  /** The wrapped item. */
  MenuItem getMenuItem();

  int getItemId();

  CharSequence getTitle();

  void setTitle(int resId);

  Drawable getIcon();

  void setIcon(int resId);

  boolean isVisible();

  void setVisible(boolean visible);

  void setEnabled(boolean enabled);

  /** MenuItem.SHOW_AS_ACTION_* bits, as set through this wrapper or the menu resource. */
  int getShowAsAction();

  /**
   * The shown implementations keep this value in a field so getShowAsAction can return it, since
   * the platform item offers no getter.
   */
  void setShowAsAction(int showAsAction);

  /** The item's action view, or null. */
  View getActionView();

  /** The item's action provider; null below SDK 14. */
  ActionProvider getActionProvider();

  /**
   * The listener gets an ActionMenuItem rather than the platform MenuItem.
   */
  void setOnMenuItemClickListener(OnMenuItemClickListener listener);

  /** Ignored below SDK 14, where action views do not expand. */
  void setOnActionExpandListener(OnActionExpandListener listener);

  /** Returns true when the action view is now expanded; false below SDK 14. */
  boolean expandActionView();

  /** Returns true when the action view is now collapsed; false below SDK 14. */
  boolean collapseActionView();
}

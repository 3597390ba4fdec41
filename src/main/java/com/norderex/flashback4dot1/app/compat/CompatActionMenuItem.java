/*
 * Wraps a platform MenuItem for SDKs below 11. Title, icon, visibility and enabled state go to the
 * platform item; show-as-action and the click listener live only in fields here. Clicks reach the
 * listener only through the package-private performClick. Action views, providers and expansion
 * always answer null or false.
 */
package com.norderex.flashback4dot1.app.compat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.MenuItem;
import android.view.View;

/**
 * ActionMenuItem below SDK 11, shown by ActionBarImpl. Only the SDK 1 item calls are made on the
 * wrapped item; show-as-action and the click listener are kept here.
 */
final class CompatActionMenuItem implements ActionMenuItem {
  private final MenuItem menuItem;
  /**
   * Starts at 0, which is MenuItem.SHOW_AS_ACTION_NEVER, until the inflater or a caller sets it.
   */
  private int showAsAction;
  private OnMenuItemClickListener listener;
  /** The bar that shows this item, linked when the menu is attached to it. */
  private ActionBarCallbacks actionBar;

  CompatActionMenuItem(Context context, MenuItem menuItem) {
    this.menuItem = menuItem;
  }

  void setActionBar(ActionBarCallbacks actionBar) {
    this.actionBar = actionBar;
  }

  /** Gives the click to the listener, if any; returns true when it handled it. */
  boolean performClick(ActionMenuItem item) {
    // With no listener this returns false, so the click counts as unhandled.
    return listener != null && listener.onMenuItemClick(item);
  }

  @Override
  public MenuItem getMenuItem() {
    return menuItem;
  }

  @Override
  public int getItemId() {
    return menuItem.getItemId();
  }

  @Override
  public CharSequence getTitle() {
    return menuItem.getTitle();
  }

  @Override
  public void setTitle(int resId) {
    menuItem.setTitle(resId);
  }

  @Override
  public Drawable getIcon() {
    return menuItem.getIcon();
  }

  @Override
  public void setIcon(int resId) {
    menuItem.setIcon(resId);
  }

  @Override
  public boolean isVisible() {
    return menuItem.isVisible();
  }

  @Override
  public void setVisible(boolean visible) {
    menuItem.setVisible(visible);
  }

  @Override
  public void setEnabled(boolean enabled) {
    menuItem.setEnabled(enabled);
  }

  @Override
  public int getShowAsAction() {
    return showAsAction;
  }

  @Override
  public void setShowAsAction(int showAsAction) {
    // The value is only stored; it is never passed on to the platform item.
    this.showAsAction = showAsAction;
  }

  @Override
  public View getActionView() {
    // Always null here, so callers must cope with an item that has no action view.
    return null;
  }

  @Override
  public ActionProvider getActionProvider() {
    return null;
  }

  @Override
  public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void setOnActionExpandListener(OnActionExpandListener listener) {
  }

  @Override
  public boolean expandActionView() {
    return false;
  }

  @Override
  public boolean collapseActionView() {
    return false;
  }
}

/*
 * Forwards item calls to a platform MenuItem of SDK 11 or later, which supports show-as-action and
 * action views. It also keeps its own copy of show-as-action for getShowAsAction. Most methods are
 * final. Only the provider and expansion methods stay open: here they answer null or false, and
 * IcsMenuItemWrapper overrides them to forward to the platform.
 */
package com.norderex.flashback4dot1.app.compat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.MenuItem;
import android.view.View;

/** ActionMenuItem over a platform item of SDK 11 to 13: action views, no providers or expansion. */
class HoneycombMenuItemWrapper implements ActionMenuItem {
  /**
   * Package-private so IcsMenuItemWrapper can call the SDK 14 methods on it.
   */
  final MenuItem menuItem;
  /**
   * A copy of the flags last set, since the platform item has no getter for them.
   */
  private int showAsAction;

  HoneycombMenuItemWrapper(Context context, MenuItem menuItem) {
    this.menuItem = menuItem;
  }

  @Override
  public final MenuItem getMenuItem() {
    return menuItem;
  }

  @Override
  public final int getItemId() {
    return menuItem.getItemId();
  }

  @Override
  public final CharSequence getTitle() {
    return menuItem.getTitle();
  }

  @Override
  public final void setTitle(int resId) {
    menuItem.setTitle(resId);
  }

  @Override
  public final Drawable getIcon() {
    return menuItem.getIcon();
  }

  @Override
  public final void setIcon(int resId) {
    menuItem.setIcon(resId);
  }

  @Override
  public final boolean isVisible() {
    return menuItem.isVisible();
  }

  @Override
  public final void setVisible(boolean visible) {
    menuItem.setVisible(visible);
  }

  @Override
  public final void setEnabled(boolean enabled) {
    menuItem.setEnabled(enabled);
  }

  @Override
  public final int getShowAsAction() {
    return showAsAction;
  }

  @Override
  public final void setShowAsAction(int showAsAction) {
    this.showAsAction = showAsAction;
    // Also set on the platform item, because the platform bar places items by these bits.
    menuItem.setShowAsAction(showAsAction);
  }

  @Override
  public final View getActionView() {
    return menuItem.getActionView();
  }

  @Override
  public ActionProvider getActionProvider() {
    return null;
  }

  @Override
  public final void setOnMenuItemClickListener(final OnMenuItemClickListener listener) {
    // The platform calls this back with its own item; the listener gets this wrapper.
    menuItem.setOnMenuItemClickListener(listener == null ? null
        : new MenuItem.OnMenuItemClickListener() {
          @Override
          public boolean onMenuItemClick(MenuItem item) {
            // The platform's own item argument is ignored. The boolean tells the platform whether
            // the click was consumed, and a null listener clears the platform's listener.
            return listener.onMenuItemClick(HoneycombMenuItemWrapper.this);
          }
        });
  }

  /**
   * The listener is dropped, as items here do not expand.
   */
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

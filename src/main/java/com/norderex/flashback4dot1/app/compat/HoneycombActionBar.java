/*
 * Adapts SupportActionBar to the platform ActionBar, mostly by forwarding each call unchanged.
 * Visibility listeners need a bridge, because the platform takes its own listener type. A map ties
 * each caller's listener to the platform listener made for it, so removal can hand the platform
 * that same object. Menu population is a no-op, since the platform bar lays out the menu itself.
 */
package com.norderex.flashback4dot1.app.compat;

import android.app.ActionBar;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/** SupportActionBar over the platform action bar (SDK 11 and up), which shows the menu itself. */
final class HoneycombActionBar extends SupportActionBar {
  private final ActionBar actionBar;
  /**
   * Keyed by the caller's listener; the value is the platform listener registered for it.
   */
  private final Map<VisibilityListener, ActionBar.OnMenuVisibilityListener> listeners =
      new HashMap<VisibilityListener, ActionBar.OnMenuVisibilityListener>();

  HoneycombActionBar(ActionBar actionBar) {
    this.actionBar = actionBar;
  }

  @Override
  public boolean populateMenu(MenuWrapper menu) {
    // The platform bar already shows the menu's items, so there is nothing to fill. Returning true
    // keeps the menu shown.
    return true;
  }

  @Override
  public void addVisibilityListener(final VisibilityListener listener) {
    ActionBar.OnMenuVisibilityListener platformListener = new ActionBar.OnMenuVisibilityListener() {
      @Override
      public void onMenuVisibilityChanged(boolean isVisible) {
        listener.onVisibilityChanged(isVisible);
      }
    };
    listeners.put(listener, platformListener);
    actionBar.addOnMenuVisibilityListener(platformListener);
  }

  @Override
  public void removeVisibilityListener(VisibilityListener listener) {
    // For a listener that was never added, the map gives null and the platform is not called.
    ActionBar.OnMenuVisibilityListener platformListener = listeners.remove(listener);
    if (platformListener != null) {
      actionBar.removeOnMenuVisibilityListener(platformListener);
    }
  }

  @Override
  public void setCustomView(View view, LayoutParams layoutParams) {
    // The size and gravity are copied into platform LayoutParams. Turning custom display on makes
    // the view show at once, unlike the one-argument setCustomView, which leaves that flag as it
    // is.
    actionBar.setCustomView(view,
        new ActionBar.LayoutParams(layoutParams.width, layoutParams.height, layoutParams.gravity));
    actionBar.setDisplayShowCustomEnabled(true);
  }

  @Override
  public void setCustomView(View view) {
    actionBar.setCustomView(view);
  }

  @Override
  public void setDisplayShowCustomEnabled(boolean enabled) {
    actionBar.setDisplayShowCustomEnabled(enabled);
  }

  @Override
  public void setTitle(int resId) {
    actionBar.setTitle(resId);
  }

  @Override
  public void setTitle(CharSequence title) {
    actionBar.setTitle(title);
  }

  @Override
  public void setDisplayOptions(int options, int mask) {
    actionBar.setDisplayOptions(options, mask);
  }

  @Override
  public void setNavigationMode(int mode) {
    actionBar.setNavigationMode(mode);
  }

  /** Null gives the bar back its theme's background. */
  @Override
  public void setBackgroundDrawable(Drawable drawable) {
    if (drawable == null) {
      // Reads android:background from the theme's actionBarStyle in the bar's themed context. The
      // TypedArray is recycled once the drawable has been read.
      TypedArray style = actionBar.getThemedContext().obtainStyledAttributes(null,
          new int[] {android.R.attr.background}, android.R.attr.actionBarStyle, 0);
      drawable = style.getDrawable(0);
      style.recycle();
    }
    actionBar.setBackgroundDrawable(drawable);
  }

  @Override
  public void hide() {
    actionBar.hide();
  }

  @Override
  public void show() {
    actionBar.show();
  }

  @Override
  public boolean isShowing() {
    return actionBar.isShowing();
  }
}

/*
 * Turns the window's FLAG_FULLSCREEN on and off. While fullscreen, the action bar and system bars
 * can be hidden; leaving fullscreen always shows them again. The given views get top padding equal
 * to the theme's action bar height while fullscreen, and none otherwise. The constructor also
 * hands the listener to the player overlays layout.
 */
package com.norderex.flashback4dot1.coreicecream.ui;

import android.app.ActionBar;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.norderex.flashback4dot1.core.player.PlayerOverlaysLayout;

/** Fullscreen from Android 3.0 on: the action bar and system bars over the player hide and show. */
public final class HoneycombUiController implements FullscreenHelper {
  private final Window window;
  private final ActionBar actionBar;
  private final View[] views;
  private final int actionBarHeight;
  private boolean fullscreen;

  /**
   * @param actionBar the window's action bar; null where the screen draws its own
   * @param listener told when the player's controls show or hide
   */
  public HoneycombUiController(Window window, ActionBar actionBar,
      PlayerOverlaysLayout overlaysLayout, View[] viewsToPush, OverlayVisibilityListener listener) {
    this.window = window;
    this.actionBar = actionBar;
    this.views = viewsToPush;
    TypedValue value = new TypedValue();
    // Resolves the theme's actionBarSize into pixels, so 48dp at density 2 becomes 96. The height
    // is 0 when the theme does not define the attribute.
    actionBarHeight = window.getContext().getTheme()
        .resolveAttribute(android.R.attr.actionBarSize, value, true)
        ? TypedValue.complexToDimensionPixelSize(value.data,
            window.getContext().getResources().getDisplayMetrics())
        : 0;
    overlaysLayout.setOverlayVisibilityListener(listener);
  }

  @Override
  public void setFullscreen(boolean fullscreen) {
    // A call with the current value does nothing, so the flags and padding are not applied again.
    if (this.fullscreen != fullscreen) {
      this.fullscreen = fullscreen;
      window.setFlags(fullscreen ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
      for (View view : views) {
        // Only the top padding is set; any left, right or bottom padding on these views is reset
        // to 0.
        view.setPadding(0, fullscreen ? actionBarHeight : 0, 0, 0);
      }
      if (!fullscreen) {
        // Leaving fullscreen forces the bars back, because hide is false once fullscreen is false.
        setActionBarVisible(true);
      }
    }
  }

  @Override
  public void setActionBarVisible(boolean visible) {
    // The bars only hide while fullscreen; outside it, visible false still shows them.
    boolean hide = fullscreen && !visible;
    if (actionBar != null) {
      if (hide) {
        actionBar.hide();
      } else {
        actionBar.show();
      }
    }
    window.getDecorView().setSystemUiVisibility(
        hide ? View.SYSTEM_UI_FLAG_LOW_PROFILE : View.SYSTEM_UI_FLAG_VISIBLE);
  }
}

/*
 * Shows one screen in each of two panels taken from an activity's layout. attach must run before
 * setLayer. setLayer records the screen for its order and hands the panel, the replaced screen and
 * the new screen to showScreen. showScreen hides the old screen, empties the panel, then adds and
 * shows the new screen's root view.
 */
package com.norderex.flashback4dot1.app.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.EnumMap;
import java.util.Map;

/** A slider whose two panels stay where the activity's layout puts them. */
public class FixedSlider implements Slider {
  protected Activity activity;
  private final Map<Order, ViewGroup> panels = new EnumMap<Order, ViewGroup>(Order.class);
  private final Map<Order, ScreenLifecycle> screens =
      new EnumMap<Order, ScreenLifecycle>(Order.class);

  /** Takes the two panels of the activity's layout. */
  public void attach(Activity activity, ViewGroup firstPanel, ViewGroup secondPanel) {
    this.activity = activity;
    panels.put(Order.FIRST, firstPanel);
    panels.put(Order.SECOND, secondPanel);
  }

  @Override
  public void setLayer(Order order, ScreenLifecycle screen) {
    // Map.put returns the screen held before, so setting the same screen twice does nothing, and a
    // null screen just empties the panel.
    showScreen(panels.get(order), screens.put(order, screen), screen);
  }

  /** Swaps the old screen's view in the panel for the new one's. */
  static void showScreen(ViewGroup panel, ScreenLifecycle old, ScreenLifecycle screen) {
    if (old == screen) {
      return;
    }
    if (old != null) {
      old.onHide();
    }
    panel.removeAllViews();
    if (screen != null) {
      View root = screen.getRootView();
      // A view can have only one parent, so the root is taken out of any panel it already sits in
      // before it is added here.
      if (root.getParent() != null) {
        ((ViewGroup) root.getParent()).removeView(root);
      }
      panel.addView(root);
      screen.onShow();
    }
  }
}

package com.norderex.flashback4dot1.app.ui;

import android.content.res.Configuration;
import android.view.View;

import com.norderex.flashback4dot1.app.compat.MenuWrapper;

/**
 * An interface to manage the life cycle of a screen in our UI.
 *
 */
public interface ScreenLifecycle {

  /**
   * Receives configuration changes, such as a rotation, while the screen exists.
   */
  void onConfigurationChanged(Configuration newConfig);

  /**
   * Called to create the menu of this screen.
   */
  void onCreateMenu(MenuWrapper menu);

  /**
   * Called when this screen is shown.
   */
  void onShow();

  /**
   * Called when this screen is hidden.
   */
  void onHide();

  /**
   * Gets the id of the layout for this screen.
   *
   * @return the layout ID for this screen.
   */
  int getLayoutId();

  /**
   * Returns whether or not this screen is visible.
   *
   * @return whether or not this screen is visible.
   */
  boolean isVisible();

  /**
   * Override to handle onStart event.
   */
  void onStart();

  /**
   * Override to handle onStop event.
   */
  void onStop();

  /**
   * Override to handle onDestroy event.
   */
  void onDestroy();

  /**
   * Override to handle refresh request.
   */
  void onRefresh();

  /**
   * Override to react to the "Retry" action.
   */
  void onRetry();
  
  View getRootView();
}

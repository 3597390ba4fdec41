/*
 * Posted to refresh a screen's menu: it rebuilds the menu first, and only then calls
 * clearMenuRefreshPending with false.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

/** Rebuilds the compat options menu of a screen once its queued refresh runs. */
final class MenuRefreshRunnable implements Runnable {
  final YouTubeActivity activity;

  MenuRefreshRunnable(YouTubeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    YouTubeActivity.rebuildMenu(activity);
    YouTubeActivity.clearMenuRefreshPending(activity, false);
  }
}

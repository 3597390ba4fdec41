/*
 * Keeps the visibility of the watch menu's items in line with four flags: whether an ad plays,
 * whether the view is fullscreen, whether search is expanded and whether a remote screen is
 * connected. Every setter stores its flag and recomputes all items through update. update does
 * nothing until onCreateMenu supplies the menu, so flags set earlier are applied at that point.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.compat.ActionMenuItem;
import com.norderex.flashback4dot1.app.compat.MenuWrapper;
import com.norderex.flashback4dot1.app.honeycomb.ui.ActionBarMenuHelper;
import com.norderex.flashback4dot1.core.model.VastAd;
import com.norderex.flashback4dot1.core.model.Video;

/** Shows the watch menu's items: the video's actions, or the ad's links while an ad plays. */
final class WatchMenuController {
  private MenuWrapper menu;
  private VastAd ad;
  private boolean fullscreen;
  private boolean searchExpanded;
  private boolean remoteConnected;

  /** The menu helper owns the search item, whose expanding this hears through onSearch*. */
  WatchMenuController(ActionBarMenuHelper menuHelper) {
  }

  void onCreateMenu(MenuWrapper menu) {
    this.menu = menu;
    update();
  }

  void onPrepareMenu() {
    update();
  }

  /** The wider fullscreen bar takes add-to and share as actions; else they go to the overflow. */
  void setFullscreen(boolean fullscreen) {
    this.fullscreen = fullscreen;
    update();
  }

  /** An ad plays: its links replace the video's actions. */
  void setAd(VastAd ad) {
    this.ad = ad;
    update();
  }

  /** The ad is over and the video plays: its actions come back. */
  void setVideo(Video video) {
    ad = null;
    update();
  }

  void onSearchExpanded() {
    searchExpanded = true;
    update();
  }

  void onSearchCollapsed() {
    searchExpanded = false;
    update();
  }

  /** While a TV screen is connected, adding one is not offered. */
  void setRemoteConnected(boolean remoteConnected) {
    this.remoteConnected = remoteConnected;
    update();
  }

  private void update() {
    if (menu == null) {
      return;
    }
    boolean actions = ad == null;
    // An open search field takes the bar, so the actions go to the overflow.
    boolean inBar = fullscreen && !searchExpanded;
    // Fullscreen with search closed puts add-to and share in the bar; any other case, such as not
    // fullscreen, shows their overflow copies instead. So while no ad plays, exactly one item of
    // each pair is visible.
    show(R.id.menu_add_to, actions && inBar);
    show(R.id.menu_add_to_overflow, actions && !inBar);
    show(R.id.menu_share, actions && inBar);
    show(R.id.menu_share_overflow, actions && !inBar);
    show(R.id.menu_like, actions);
    show(R.id.menu_dislike, actions);
    show(R.id.menu_flag, actions);
    show(R.id.menu_copy_url, actions);
    // The TV item depends only on the remote flag, whether or not an ad plays.
    show(R.id.menu_add_youtube_tv, !remoteConnected);
    // The ad's two links show exactly when the video's actions are hidden.
    show(R.id.menu_learn_more, !actions);
    show(R.id.menu_goto_advert, !actions);
  }

  private void show(int id, boolean visible) {
    ActionMenuItem item = menu.findItem(id);
    // Items missing from the inflated menu are skipped, not treated as an error.
    if (item != null) {
      item.setVisible(visible);
    }
  }
}

/*
 * Maps the current screen width and orientation to one of four fixed GridConfig presets and
 * returns column counts for the different grids. Each getter selects the preset again on every
 * call, so the result follows the configuration at the time of the call.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.content.Context;
import android.content.res.Configuration;

import com.norderex.flashback4dot1.core.utils.Util;

public final class GridLayouts {

  private static final com.norderex.flashback4dot1.app.honeycomb.tablet.GridConfig PHONE_PORTRAIT_GRID =
      new GridConfig(4, 3, 3, 2, 2);

  private static final GridConfig PHONE_LANDSCAPE_GRID =
      new GridConfig(2, 1, 1, 1, 2);

  private static final GridConfig LARGE_LANDSCAPE_GRID =
      new GridConfig(5, 4, 4, 2, 2);

  private static final GridConfig LARGE_PORTRAIT_GRID =
      new GridConfig(3, 2, 2, 1, 3);

  protected static int getPhoneLandscapeColumns(Context context) {
    return selectGridConfig(context).phoneLandscapeColumns;
  }

  protected static int getColumns(Context context) {
    return selectGridConfig(context).columns;
  }

  protected static int getChannelColumns(Context context) {
    return selectGridConfig(context).channelColumns;
  }

  protected static int getPlaylistColumns(Context context) {
    return selectGridConfig(context).playlistColumns;
  }

  protected static int getFeedColumns(Context context) {
    return selectGridConfig(context).feedColumns;
  }

  /**
   * Uses the same tests and order as CarouselLayoutHelper.applyCarouselLayout. Landscape at 1280
   * or wider gives LARGE_LANDSCAPE_GRID, portrait at 800 or wider gives LARGE_PORTRAIT_GRID,
   * narrower portrait gives PHONE_LANDSCAPE_GRID, and everything else, such as landscape at 1024,
   * gives PHONE_PORTRAIT_GRID.
   */
  private static GridConfig selectGridConfig(Context context) {
    int screenWidth = Util.getScreenWidth(context);
    Configuration config = context.getResources().getConfiguration();
    int orientation = config.orientation;
    GridConfig layout = PHONE_PORTRAIT_GRID;
    if ((screenWidth >= 1280) && (orientation == Configuration.ORIENTATION_LANDSCAPE)) {
      layout = LARGE_LANDSCAPE_GRID;
    } else if ((screenWidth >= 800) && (orientation == Configuration.ORIENTATION_PORTRAIT)) {
      layout = LARGE_PORTRAIT_GRID;
    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      layout = PHONE_LANDSCAPE_GRID;
    }
    return layout;
  }
}

/*
 * Picks one of four fixed carousel layouts from the screen width and orientation, then pushes that
 * layout's row count, visible slot count and camera depth into a PagedCarouselView. The tests and
 * their order match GridLayouts.selectGridConfig, so a screen gets matching carousel and grid
 * presets.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.content.Context;
import android.content.res.Configuration;

import com.norderex.flashback4dot1.core.utils.Util;
import com.norderex.flashback4dot1.coreicecream.ui.PagedCarouselView;

public final class CarouselLayoutHelper {

  private static final CarouselLayout PHONE_PORTRAIT_LAYOUT =
      new CarouselLayout(2, 4, 4.8F);

  private static final CarouselLayout PHONE_LANDSCAPE_LAYOUT =
      new CarouselLayout(4, 2, 12F);

  private static final CarouselLayout LARGE_LANDSCAPE_LAYOUT =
      new CarouselLayout(3, 5, 8.2F);

  private static final CarouselLayout LARGE_PORTRAIT_LAYOUT =
      new CarouselLayout(5, 3, 15.5F);

  /**
   * Landscape at 1280 or wider gets LARGE_LANDSCAPE_LAYOUT, and portrait at 800 or wider gets
   * LARGE_PORTRAIT_LAYOUT. Narrower portrait gets PHONE_LANDSCAPE_LAYOUT, and everything else,
   * such as landscape at 1000, keeps PHONE_PORTRAIT_LAYOUT. The 800 test must come before the
   * plain portrait test, or the large portrait case could never be reached.
   */
  protected static void applyCarouselLayout(Context context, PagedCarouselView carousel) {
    int screenWidth = Util.getScreenWidth(context);
    Configuration config = context.getResources().getConfiguration();
    int orientation = config.orientation;
    CarouselLayout layout = PHONE_PORTRAIT_LAYOUT;
    if ((screenWidth >= 1280) && (orientation == Configuration.ORIENTATION_LANDSCAPE)) {
      layout = LARGE_LANDSCAPE_LAYOUT;
    } else if ((screenWidth >= 800) && (orientation == Configuration.ORIENTATION_PORTRAIT)) {
      layout = LARGE_PORTRAIT_LAYOUT;
    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      layout = PHONE_LANDSCAPE_LAYOUT;
    }
    carousel.setRowCount(layout.rowCount);
    carousel.setVisibleSlots(layout.visibleSlots);
    carousel.setCameraZ(layout.cameraZ);
  }
}

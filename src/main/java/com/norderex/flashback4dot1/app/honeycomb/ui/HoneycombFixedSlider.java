/*
 * Fixed slider variant that, after FixedSlider handles each layer change, asks the activity to
 * rebuild its options menu so the menu reflects the screen now shown.
 */
package com.norderex.flashback4dot1.app.honeycomb.ui;

import com.norderex.flashback4dot1.app.ui.FixedSlider;
import com.norderex.flashback4dot1.app.ui.ScreenLifecycle;
import com.norderex.flashback4dot1.app.ui.Slider;

public class HoneycombFixedSlider extends FixedSlider {
    @Override
    public void setLayer(Slider.Order order, ScreenLifecycle screen) {
        super.setLayer(order, screen);
        this.activity.invalidateOptionsMenu();
    }
}

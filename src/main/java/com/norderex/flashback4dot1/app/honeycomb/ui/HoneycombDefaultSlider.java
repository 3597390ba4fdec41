/*
 * Two-panel slider for SDK 11 and above that moves panels by view translation instead of relayout
 * while a drag animates. A layer change rebuilds the options menu. Each layout clears both panels'
 * translation and turns animation off, and the end of a drag turns it back on. While it is on,
 * onDrag translates each DISPLACE panel; otherwise it requests a full layout.
 */
package com.norderex.flashback4dot1.app.honeycomb.ui;

import android.app.Activity;

import com.norderex.flashback4dot1.app.ui.DefaultSlider;
import com.norderex.flashback4dot1.app.ui.ScreenLifecycle;
import com.norderex.flashback4dot1.app.ui.Slider;

public class HoneycombDefaultSlider extends DefaultSlider {
    /**
     * Changes only when neither panel uses the RESIZE collapse strategy; see setAnimate.
     */
    private boolean pendingAnimation = false;

    public HoneycombDefaultSlider(Activity activity) {
        super(activity);
    }

    @Override
    public void setLayer(Slider.Order order, ScreenLifecycle screen) {
        super.setLayer(order, screen);
        // Rebuilds the options menu so it reflects the new layer.
        this.activity.invalidateOptionsMenu();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getOrientation() == Slider.Orientation.VERTICAL) {
            // Translation from an animated drag is cleared before the superclass places the
            // panels, so they are not offset twice.
            getPanel(Slider.Order.FIRST).setTranslationY(0.0f);
            getPanel(Slider.Order.SECOND).setTranslationY(0.0f);
        } else {
            getPanel(Slider.Order.FIRST).setTranslationX(0.0f);
            getPanel(Slider.Order.SECOND).setTranslationX(0.0f);
        }
        // Animation stays off after each layout until the next drag ends.
        setAnimate(false);
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected final void onDragEnd() {
        setAnimate(true);
    }

    @Override
    protected final void setAnimate(boolean animate) {
        // If either panel uses RESIZE, the call is ignored and pendingAnimation keeps its current
        // value.
        if (getCollapseStrategy(Slider.Order.FIRST) != Slider.CollapseStrategy.RESIZE && getCollapseStrategy(Slider.Order.SECOND) != Slider.CollapseStrategy.RESIZE) {
            this.pendingAnimation = animate;
        }
    }

    @Override
    protected final void onDrag(int px) {
        // The offset is updated first so both branches use the new value.
        setOffset(getOffset() + px);
        if (this.pendingAnimation) {
            Slider.Order[] orders = Slider.Order.values();
            int count = orders.length;
            int index = 0;
            while (index < count) {
                Slider.Order order = orders[index];
                if (getCollapseStrategy(order) == Slider.CollapseStrategy.DISPLACE) {
                    // px is reused as the translation: content size times viewport size minus the
                    // new offset; for example, 2 × 480 − 300 gives 660.
                    px = (getContentSize() * getViewportSize()) - getOffset();
                    if (getOrientation() == Slider.Orientation.VERTICAL) {
                        getPanel(order).setTranslationY((float) px);
                    } else {
                        getPanel(order).setTranslationX((float) px);
                    }
                }
                index++;
            }
            // Returns without layout, so only translation moves the panels.
            return;
        }
        requestLayout();
    }
}

package com.norderex.flashback4dot1.app.adapter;

import android.view.View;

/**
 * A binder that is responsible for binding data to an item.
 */
public interface ItemBinder {
    /**
     * Fills a previously created view with data and returns the view to display.
     */
    View bindItem(int position, Object data);
}

/*
 * Any sort order change makes the owning browse controller refresh its content; the new filter
 * value is not read.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import com.norderex.flashback4dot1.app.ui.FilterListener;

final class SortOrderListener implements FilterListener {

    final TabletBrowseController owner;

    SortOrderListener(TabletBrowseController owner) {
        this.owner = owner;
    }

    @Override
    public void onFilterChanged(Enum filter) {
        owner.refreshContent();
    }
}

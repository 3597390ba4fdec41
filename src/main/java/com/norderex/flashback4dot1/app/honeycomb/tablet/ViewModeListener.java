/*
 * A view mode change makes the owning browse controller refresh its content; the filter value
 * itself is ignored.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import com.norderex.flashback4dot1.app.ui.FilterListener;

final class ViewModeListener implements FilterListener {

    final TabletBrowseController owner;

    ViewModeListener(TabletBrowseController owner) {
        this.owner = owner;
    }

    @Override
    public void onFilterChanged(Enum filter) {
        owner.refreshContent();
    }
}

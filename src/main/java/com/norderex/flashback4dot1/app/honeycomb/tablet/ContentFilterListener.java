/*
 * Forwards every filter change to the owning browse controller's refreshContent and ignores which
 * filter value changed.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import com.norderex.flashback4dot1.app.ui.FilterListener;

final class ContentFilterListener implements FilterListener {

    final TabletBrowseController owner;

    ContentFilterListener(TabletBrowseController owner) {
        this.owner = owner;
    }

    @Override
    public void onFilterChanged(Enum filter) {
        owner.refreshContent();
    }
}

/*
 * Passes expand and collapse events of the search menu item to each SearchActionListener
 * registered on an ActionViewSearchMenuHelper. The helper's list is read at every event, so
 * listeners added later are included.
 */
package com.norderex.flashback4dot1.app.honeycomb.ui;

import com.norderex.flashback4dot1.app.compat.OnActionExpandListener;

final class ActionViewListenerDispatcher implements OnActionExpandListener {
    final ActionViewSearchMenuHelper helper;

    ActionViewListenerDispatcher(ActionViewSearchMenuHelper actionViewSearchMenuHelper) {
        this.helper = actionViewSearchMenuHelper;
    }

    @Override
    public final boolean onMenuItemActionExpand() {
        for (SearchActionListener listener : this.helper.listeners) {
            listener.onSearchExpanded();
        }
        return true;
    }

    @Override
    public final boolean onMenuItemActionCollapse() {
        for (SearchActionListener listener : this.helper.listeners) {
            listener.onSearchCollapsed();
        }
        return true;
    }
}

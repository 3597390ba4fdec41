/*
 * Extends the base search helper for SDK 14 and above, where a menu item's action view can be
 * expanded and collapsed from code. After the base class builds the search item, it attaches the
 * expand/collapse dispatcher and, in CUSTOM mode, opens the widget at once. Visibility and
 * collapse requests then also expand or collapse the menu item, except in DISABLED and CUSTOM
 * modes.
 */
package com.norderex.flashback4dot1.app.honeycomb.ui;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;

import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.compat.CompatMenuInflater;
import com.norderex.flashback4dot1.app.compat.MenuWrapper;

final class ActionViewSearchMenuHelper extends BaseSearchMenuHelper {
    private final ActionViewListenerDispatcher listenerDispatcher = new ActionViewListenerDispatcher(this);

    public ActionViewSearchMenuHelper(Activity activity, Navigator navigator, String extraQuery, CompatMenuInflater menuInflater) {
        super(activity, navigator, extraQuery, menuInflater);
    }

    @Override
    public final boolean onCreateMenu(MenuWrapper menu) {
        boolean createMenu = super.onCreateMenu(menu);
        // In DISABLED mode the base class removed the item in this pass, so nothing is attached to
        // it.
        if (this.searchMode != SearchMode.DISABLED) {
            if (this.listenerDispatcher != null) {
                this.searchMenuItem.setOnActionExpandListener(this.listenerDispatcher);
            }
            if (this.searchMode == SearchMode.CUSTOM) {
                // Keeps the keyboard from taking over the screen and shows a search action key,
                // since the CUSTOM widget sits in the action bar without a submit button.
                this.searchView.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_SEARCH);
                this.searchView.onActionViewExpanded();
            }
        }
        return createMenu;
    }

    @Override
    public final void onSearchVisibilityChanged(boolean visible) {
        super.onSearchVisibilityChanged(visible);
        if (this.searchMenuItem != null && this.searchView != null && this.searchMode != SearchMode.DISABLED && this.searchMode != SearchMode.CUSTOM) {
            // The item is expanded whether search becomes visible or not; when hidden, only focus
            // is dropped and the widget stays expanded.
            this.searchMenuItem.expandActionView();
            if (!visible) {
                this.searchView.clearFocus();
            }
        }
    }

    @Override
    public final void collapseSearch() {
        super.collapseSearch();
        if (this.searchMenuItem != null && this.searchView != null && this.searchMode != SearchMode.DISABLED && this.searchMode != SearchMode.CUSTOM) {
            this.searchMenuItem.collapseActionView();
        }
    }
}

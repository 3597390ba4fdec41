/*
 * Search helper for SDK 13. Each time the menu is built with search enabled, it adds a focus
 * listener to the SearchView on top of the base setup; the listener acts when the query field
 * gains focus.
 */
package com.norderex.flashback4dot1.app.honeycomb.ui;

import android.app.Activity;

import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.compat.CompatMenuInflater;
import com.norderex.flashback4dot1.app.compat.MenuWrapper;

final class FocusAwareSearchMenuHelper extends BaseSearchMenuHelper {
    public FocusAwareSearchMenuHelper(Activity activity, Navigator navigator, String extraQuery, CompatMenuInflater menuInflater) {
        super(activity, navigator, extraQuery, menuInflater);
    }

    @Override
    public final boolean onCreateMenu(MenuWrapper menu) {
        boolean createMenu = super.onCreateMenu(menu);
        // In DISABLED mode the base class did not assign searchView in this pass, so no listener
        // is attached.
        if (this.searchMode != SearchMode.DISABLED) {
            this.searchView.setOnQueryTextFocusChangeListener(new SearchFocusChangeListener(this));
        }
        return createMenu;
    }
}

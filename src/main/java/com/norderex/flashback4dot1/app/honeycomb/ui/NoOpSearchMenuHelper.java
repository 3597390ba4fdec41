/*
 * Search helper for SDK 8 to 10, where the action bar search widget is not used. Every method
 * except openSearch does nothing or returns null; openSearch falls back to the activity's standard
 * search request.
 */
package com.norderex.flashback4dot1.app.honeycomb.ui;

import android.app.Activity;

import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.compat.CompatMenuInflater;

final class NoOpSearchMenuHelper extends ActionBarMenuHelper {
    public NoOpSearchMenuHelper(Activity activity, Navigator navigator, String extraQuery, CompatMenuInflater menuInflater) {
        super(activity, navigator, extraQuery, menuInflater);
    }

    @Override
    public final SearchMode getSearchMode() {
        // Callers must handle null, because no search mode exists on these versions.
        return null;
    }

    @Override
    public final void setSearchMode(SearchMode searchMode) {
    }

    @Override
    public final void setExtraQuery(String extraQuery) {
    }

    @Override
    public final void setQuery(String query, boolean isSearchWidget) {
    }

    @Override
    protected final void openSearch() {
        // Opens the platform search dialog through the activity instead of an inline widget.
        this.activity.onSearchRequested();
    }

    @Override
    public final void clearQuery() {
    }

    @Override
    public final void onSearchVisibilityChanged(boolean visible) {
    }

    @Override
    public final void collapseSearch() {
    }

    @Override
    public final void addListener(SearchActionListener searchActionListener) {
    }
}

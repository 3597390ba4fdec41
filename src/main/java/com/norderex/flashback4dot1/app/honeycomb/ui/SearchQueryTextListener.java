/*
 * Query handler that adds the helper's extraQuery suffix to a submitted query and resubmits the
 * combined text itself.
 */
package com.norderex.flashback4dot1.app.honeycomb.ui;

import android.widget.SearchView;

import android.text.TextUtils;

final class SearchQueryTextListener implements SearchView.OnQueryTextListener {
    final BaseSearchMenuHelper helper;

    SearchQueryTextListener(BaseSearchMenuHelper baseSearchMenuHelper) {
        this.helper = baseSearchMenuHelper;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView submit normally when there is no suffix or the query
        // already contains it, which also stops the resubmit below from looping: "news" becomes
        // "news live", whose resubmit contains " live".
        if (TextUtils.isEmpty(this.helper.extraQuery) || query.contains(this.helper.extraQuery)) {
            return false;
        }
        this.helper.searchView.setQuery(query + this.helper.extraQuery, true);
        this.helper.collapseSearch();
        return true;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        return false;
    }
}

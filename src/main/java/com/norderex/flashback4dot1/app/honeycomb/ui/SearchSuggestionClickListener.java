/*
 * Suggestion handler that, like SearchQueryTextListener, adds the helper's extraQuery suffix to
 * the query of a clicked suggestion and submits the combined text itself.
 */
package com.norderex.flashback4dot1.app.honeycomb.ui;

import android.database.Cursor;
import android.widget.SearchView;

import android.text.TextUtils;

final class SearchSuggestionClickListener implements SearchView.OnSuggestionListener {
    final BaseSearchMenuHelper helper;

    SearchSuggestionClickListener(BaseSearchMenuHelper baseSearchMenuHelper) {
        this.helper = baseSearchMenuHelper;
    }

    @Override
    public final boolean onSuggestionSelect(int position) {
        return false;
    }

    @Override
    public final boolean onSuggestionClick(int position) {
        Cursor cursor = this.helper.searchView.getSuggestionsAdapter().getCursor();
        // With no cursor or no row at that position, returning false leaves the click to the
        // SearchView's default handling.
        if (cursor == null || !cursor.moveToPosition(position)) {
            return false;
        }
        try {
            // A missing column or a null query can throw here, and the catch turns that into
            // default handling.
            String query = cursor.getString(cursor.getColumnIndex("suggest_intent_query"));
            if (TextUtils.isEmpty(this.helper.extraQuery) || query.contains(this.helper.extraQuery)) {
                return false;
            }
            this.helper.searchView.setQuery(query + this.helper.extraQuery, true);
            // Collapses search once the combined query has been submitted.
            this.helper.collapseSearch();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}

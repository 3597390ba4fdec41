/*
 * Focus handler that FocusAwareSearchMenuHelper installs on its SearchView.
 */
package com.norderex.flashback4dot1.app.honeycomb.ui;

import android.view.View;

final class SearchFocusChangeListener implements View.OnFocusChangeListener {
    final FocusAwareSearchMenuHelper helper;

    SearchFocusChangeListener(FocusAwareSearchMenuHelper focusAwareSearchMenuHelper) {
        this.helper = focusAwareSearchMenuHelper;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            CharSequence query = this.helper.searchView.getQuery();
            // Only a blank or whitespace-only query such as "  " is written back unchanged through
            // setQuery, without submitting; any other text is left alone.
            if (query != null && query.toString().trim().isEmpty()) {
                this.helper.setQuery(query.toString(), false);
            }
        }
    }
}

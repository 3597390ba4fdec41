/*
 * Sets up the platform recent-suggestions provider with the same authority and query mode that
 * AppComponents uses when saving searches, so both use one database.
 */
package com.norderex.flashback4dot1.app;

import android.content.SearchRecentSuggestionsProvider;

/** The recent search queries that the search box suggests; ResultsActivity saves them. */
public final class SearchSuggestionsProvider extends SearchRecentSuggestionsProvider {
  public SearchSuggestionsProvider() {
    setupSuggestions(AppComponents.SUGGESTIONS_AUTHORITY, DATABASE_MODE_QUERIES);
  }
}

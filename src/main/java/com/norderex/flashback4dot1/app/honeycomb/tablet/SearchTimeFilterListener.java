/*
 * Reloads the owner's search results whenever the time filter changes; loadResults reads the
 * selection from the spinner, not from the value passed here.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import com.norderex.flashback4dot1.app.ui.FilterListener;
import com.norderex.flashback4dot1.core.async.GDataRequestFactory.TimeFilter;

final class SearchTimeFilterListener implements FilterListener {
   final SearchResultsController owner;

   SearchTimeFilterListener(SearchResultsController owner) {
      this.owner = owner;
   }

   @Override
   public final void onFilterChanged(Enum value) {
      TimeFilter filter = (TimeFilter)value;
      this.owner.loadResults();
   }
}

package com.norderex.flashback4dot1.app.ui;

/**
 * Interface for classes that want to be notified of changes in a filter.
 *
 */
public interface FilterListener {

  /**
   * Receives the key of the newly selected pair, and only when it differs from the previous
   * selection.
   */
  void onFilterChanged(Enum selected);
}

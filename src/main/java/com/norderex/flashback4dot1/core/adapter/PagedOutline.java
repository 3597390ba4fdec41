/*
 * Adds collapsing and paging to an outline. While collapsed, shownPieces is capped at one. Drawing
 * a row that shouldIntercept picks out triggers refresh.
 */
package com.norderex.flashback4dot1.core.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/** An outline that folds to its first piece while collapsed and can load its next page. */
public class PagedOutline extends CompositeOutline {

  private boolean expanded = true;

  public PagedOutline(ListAdapter... pieces) {
    super(pieces);
  }

  /** Collapsed, only the first piece shows. */
  public void setExpanded(boolean expanded) {
    if (this.expanded != expanded) {
      this.expanded = expanded;
      notifyDataSetChanged();
    }
  }

  @Override
  int shownPieces() {
    // Math.min keeps an empty outline at 0 pieces; 3 pieces collapsed show 1.
    return expanded ? super.shownPieces() : Math.min(1, super.shownPieces());
  }

  /** Whether showing the row at position loads the next page (see {@link #refresh()}). */
  public boolean shouldIntercept(int position) {
    return false;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = super.getView(position, convertView, parent);
    // Checked after the view is built, so the row is still returned when drawing it starts the
    // next page's load.
    if (shouldIntercept(position)) {
      refresh();
    }
    return view;
  }
}

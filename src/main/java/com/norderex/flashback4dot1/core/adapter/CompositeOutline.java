/*
 * Groups pieces into a section with its own visibility and selection rule. Hiding sets the shown
 * piece count to zero, so the section's rows vanish from any parent composite, which hears the
 * change through its observer. refresh and onPause travel down through nested outlines, and by
 * default both status-row buttons end in refresh.
 */
package com.norderex.flashback4dot1.core.adapter;

import android.widget.ListAdapter;

/** A list section of pieces in order (header, body, status row) that can be hidden. */
public class CompositeOutline extends CompositeAdapter {

  private boolean visible = true;

  public CompositeOutline(ListAdapter... pieces) {
    for (ListAdapter piece : pieces) {
      addAdapter(piece);
    }
  }

  /** A hidden outline has no rows. */
  public void setVisible(boolean visible) {
    if (this.visible != visible) {
      this.visible = visible;
      notifyDataSetChanged();
    }
  }

  @Override
  int shownPieces() {
    return visible ? super.shownPieces() : 0;
  }

  /** Whether the row at position can be selected; by default as its piece says. */
  public boolean canSelect(int position) {
    return super.isEnabled(position);
  }

  @Override
  public boolean isEnabled(int position) {
    // Routes the list's selection check through canSelect, so a subclass overrides that one method
    // only.
    return canSelect(position);
  }

  /** canSelect answers row by row. */
  @Override
  public boolean areAllItemsEnabled() {
    // Always false, so the list asks isEnabled row by row instead of treating every row as
    // enabled.
    return false;
  }

  /** Shows more of the outline, e.g. its next page; by default each child outline does. */
  public void refresh() {
    // Only pieces that are outlines themselves are told; plain adapters are skipped.
    for (Object piece : pieces) {
      if (piece instanceof CompositeOutline) {
        ((CompositeOutline) piece).refresh();
      }
    }
  }

  /** The screen pauses; by default each child outline is told. */
  public void onPause() {
    for (Object piece : pieces) {
      if (piece instanceof CompositeOutline) {
        ((CompositeOutline) piece).onPause();
      }
    }
  }

  /** The status row's load-more button was clicked. */
  public void onLoadMoreClicked() {
    refresh();
  }

  /** The status row's retry button was clicked. */
  public void onRetryClicked() {
    refresh();
  }
}

package com.norderex.flashback4dot1.app.adapter;

import android.view.View;

/**
 * A row of its own before or after the content rows of a {@link CompositeListAdapter}: a label,
 * an account entry, a heading. It builds its own view.
 */
public interface ListItem {
  /** Whether the row can be clicked. */
  boolean isEnabled();

  /** The row's view; {@code position} is its adapter position. */
  View getView(int position);
}

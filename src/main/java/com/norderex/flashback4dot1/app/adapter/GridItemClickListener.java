/*
 * A callback for a tap on a single grid cell, given the adapter that holds the cell.
 */
package com.norderex.flashback4dot1.app.adapter;

/** Hears a click on an item of a {@link GridAdapter}; position is the item's index. */
public interface GridItemClickListener {
  void onItemClick(GridAdapter sender, int position);
}

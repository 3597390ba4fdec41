/*
 * Swaps the list that PagedListView wraps for a GridView, so the same paging status row serves a
 * grid of items. setNumColumns reaches the grid through the inherited listView field.
 */
package com.norderex.flashback4dot1.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

/** A {@link PagedListView} that lays its items out in a grid. */
public class PagedGridView extends PagedListView {

  public PagedGridView(Context context) {
    super(context);
  }

  public PagedGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PagedGridView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Overrides the factory for the inner list so that it makes a GridView instead.
   */
  @Override
  protected AbsListView createListView(Context context) {
    return new GridView(context);
  }

  /**
   * Casts listView to GridView, which relies on the list being the one createListView returns.
   */
  public void setNumColumns(int columns) {
    ((GridView) listView).setNumColumns(columns);
  }
}

/*
 * Turns the items of a DataSource into rows with a fixed column count for a list. Subclasses build
 * each row's view from the items between getRowStart and getRowEnd. The source's change notices
 * are passed on as this adapter's own.
 */
package com.norderex.flashback4dot1.core.adapter;

import android.database.DataSetObserver;
import android.widget.BaseAdapter;

/** Lays the items of a {@link DataSource} out in rows of N columns; the last row may be short. */
public abstract class ItemRowAdapter extends BaseAdapter {

  protected final DataSource dataSource;
  final ListOutlineFactory outlineFactory;
  private final int columns;

  protected ItemRowAdapter(DataSource dataSource, ListOutlineFactory outlineFactory, int columns) {
    this.dataSource = dataSource;
    this.outlineFactory = outlineFactory;
    this.columns = columns;
    // A change in the items changes the rows.
    dataSource.registerDataSetObserver(new DataSetObserver() {
      @Override
      public void onChanged() {
        notifyDataSetChanged();
      }

      @Override
      public void onInvalidated() {
        notifyDataSetInvalidated();
      }
    });
  }

  public final int getColumnCount() {
    return columns;
  }

  /** Index of the first item in the row. */
  public final int getRowStart(int row) {
    return row * columns;
  }

  /** Index after the last item in the row. */
  public final int getRowEnd(int row) {
    // Clamped to the item count, so the last row may hold fewer items. With 7 items and 3 columns,
    // row 2 spans items 6 to 7.
    return Math.min(getRowStart(row) + columns, dataSource.getCount());
  }

  @Override
  public int getCount() {
    // Rounds up: 7 items in 3 columns give (7+3-1)/3 = 3 rows, and 0 items give 0 rows. columns
    // must be positive because it is a divisor.
    return (dataSource.getCount() + columns - 1) / columns;
  }

  @Override
  public long getItemId(int row) {
    return row;
  }
}

/*
 * Adapts a flat data source into list rows of up to the column count of items, each row a
 * horizontal LinearLayout of equal-weight cells. getView asks the data source for each cell's view
 * and offers it the row's previous children for reuse. It also wires each cell to report its
 * index, counted over all rows, to the click listener. getItem answers per row with the row's
 * first item, while getGridItem reads by overall index.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norderex.flashback4dot1.core.adapter.DataSource;
import com.norderex.flashback4dot1.core.adapter.ItemRowAdapter;
import com.norderex.flashback4dot1.core.adapter.ListOutlineFactory;
import com.norderex.flashback4dot1.core.utils.Preconditions;

/** Lays a data source's item views out in rows of columns; a click reports the item's index. */
public final class GridAdapter extends ItemRowAdapter {
  private final LayoutInflater inflater;
  private final int spacing;
  private final GridItemClickListener clickListener;

  /** @param longClickListener long presses have no action yet; may be null */
  public GridAdapter(DataSource dataSource, LayoutInflater inflater,
      ListOutlineFactory outlineFactory, int columns, int spacing,
      GridItemClickListener clickListener, RowActionListener longClickListener) {
    super(dataSource, outlineFactory, columns);
    this.inflater = Preconditions.checkNotNull(inflater, "inflater cannot be null");
    this.spacing = spacing;
    this.clickListener = Preconditions.checkNotNull(clickListener, "clickListener cannot be null");
  }

  /** The item at index, counted over all rows. */
  public Object getGridItem(int index) {
    return dataSource.getItem(index);
  }

  /** The first item of the row. */
  @Override
  public Object getItem(int row) {
    return dataSource.getItem(getRowStart(row));
  }

  @Override
  public View getView(int row, View convertView, ViewGroup parent) {
    // A recycled row is assumed to be a LinearLayout this adapter built earlier.
    LinearLayout rowView = (LinearLayout) convertView;
    if (rowView == null) {
      rowView = new LinearLayout(inflater.getContext());
      rowView.setOrientation(LinearLayout.HORIZONTAL);
      // The weight sum equals the column count and each cell has weight 1, so a short last row
      // keeps cells at their normal width instead of stretching them.
      rowView.setWeightSum(getColumnCount());
    }
    // Each column hands its old view back to the data source for reuse.
    View[] old = new View[rowView.getChildCount()];
    for (int i = 0; i < old.length; i++) {
      old[i] = rowView.getChildAt(i);
    }
    // Children are removed first, so each reused view has no parent when the data source hands it
    // back and it is added again.
    rowView.removeAllViews();
    int start = getRowStart(row);
    for (int column = 0, n = getRowEnd(row) - start; column < n; column++) {
      // Declared final so the click listener below captures this cell's own index.
      final int index = start + column;
      // Cell n is offered the row's old n-th child, or null when the previous contents of the row
      // had fewer cells.
      View view = dataSource.getView(index, column < old.length ? old[column] : null, rowView);
      LinearLayout.LayoutParams params =
          new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
      // Only cells after the first get the spacing on their left, so gaps fall between cells and
      // not at the row's edge.
      params.leftMargin = column == 0 ? 0 : spacing;
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          clickListener.onItemClick(GridAdapter.this, index);
        }
      });
      rowView.addView(view, params);
    }
    return rowView;
  }
}

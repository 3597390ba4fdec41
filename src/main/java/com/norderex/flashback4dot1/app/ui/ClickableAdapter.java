/*
 * Wraps a list adapter so that a list shows its items as rows of equal-width cells. Items set here
 * are copied into the wrapped adapter as well as kept by the base class, so both count the same
 * items. The row count and each row's first item follow from that count and the column number, and
 * each row view is rebuilt from the wrapped adapter's views on every getView.
 */
package com.norderex.flashback4dot1.app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.norderex.flashback4dot1.core.adapter.EventAdapter;
import com.norderex.flashback4dot1.core.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the items of a list out in rows of columns, with padding around each row. The items
 * added to it go to the wrapped adapter, which draws them; a click reports the item's index in
 * the wrapped adapter, with no parent view.
 */
public final class ClickableAdapter extends EventAdapter {
  private final Context context;
  private final EventAdapter wrapped;
  private AdapterView.OnItemClickListener listener;
  private int columns = 1;
  private int paddingLeft;
  private int paddingTop;
  private int paddingRight;
  private int paddingBottom;
  private int firstRowTopPadding;

  public ClickableAdapter(Context context, EventAdapter wrapped) {
    this.context = Preconditions.checkNotNull(context, "context cannot be null");
    this.wrapped = Preconditions.checkNotNull(wrapped, "wrapped cannot be null");
  }

  public EventAdapter getWrappedAdapter() {
    return wrapped;
  }

  public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
    this.listener = listener;
  }

  public void setNumColumns(int columns) {
    // At least one column, so getCount never divides by zero.
    this.columns = Math.max(1, columns);
    notifyDataSetChanged();
  }

  public void setRowPadding(int left, int top, int right, int bottom) {
    paddingLeft = left;
    paddingTop = top;
    paddingRight = right;
    paddingBottom = bottom;
    notifyDataSetChanged();
  }

  /** The top padding of the first row, instead of the rows' own. */
  public void setFirstRowTopPadding(int top) {
    firstRowTopPadding = top;
    notifyDataSetChanged();
  }

  @Override
  protected void onItemsSet(Iterable items) {
    // The items are gathered into a list first, and that list replaces the wrapped adapter's whole
    // contents.
    List list = new ArrayList();
    for (Object item : items) {
      list.add(item);
    }
    wrapped.clear();
    wrapped.addAll(list);
    super.onItemsSet(items);
  }

  /** The number of rows. */
  @Override
  public int getCount() {
    // Rounds up: 7 items in 3 columns give (7 + 2) / 3 = 3 rows.
    return (super.getCount() + columns - 1) / columns;
  }

  /** The first item of the row. */
  @Override
  public Object getItem(int row) {
    // With 3 columns, row 2 gives item 6.
    return super.getItem(row * columns);
  }

  @Override
  public View getView(int row, View convertView, ViewGroup parent) {
    LinearLayout rowView = (LinearLayout) convertView;
    if (rowView == null) {
      rowView = new LinearLayout(context);
      rowView.setOrientation(LinearLayout.HORIZONTAL);
    }
    // A weight sum equal to the column count, with each cell at weight 1 and zero width, makes the
    // cells equal; a short last row leaves its free cells empty, so item 6 alone takes a third of
    // row 2.
    rowView.setWeightSum(columns);
    rowView.setPadding(paddingLeft, row == 0 ? firstRowTopPadding : paddingTop, paddingRight,
        paddingBottom);
    // Each column hands its old view back to the wrapped adapter for reuse.
    View[] old = new View[rowView.getChildCount()];
    for (int i = 0; i < old.length; i++) {
      old[i] = rowView.getChildAt(i);
    }
    rowView.removeAllViews();
    int start = row * columns;
    // Cells stop at the wrapped adapter's count, and old views are reused by column position.
    for (int column = 0; column < columns && start + column < wrapped.getCount(); column++) {
      final int index = start + column;
      final View view =
          wrapped.getView(index, column < old.length ? old[column] : null, rowView);
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            // The item's index is given as both position and id, with a null parent.
            listener.onItemClick(null, view, index, index);
          }
        }
      });
      rowView.addView(view,
          new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }
    return rowView;
  }
}

/*
 * Groups the items of a DataSource into rows of a fixed number of columns and builds each row as a
 * horizontal LinearLayout whose children come from the data source's own getView. Each child is
 * tagged with its absolute item position. The adapter itself is the touch, click and optional
 * long-click listener of every child. A touch-down copies the position tag into a second tag,
 * which onClick then consumes and passes to the RowClickListener, so a click is tied to the item
 * that was touched.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norderex.flashback4dot1.core.utils.Preconditions;
import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.adapter.DataSource;
import com.norderex.flashback4dot1.core.adapter.ItemRowAdapter;
import com.norderex.flashback4dot1.core.adapter.ListOutlineFactory;
import com.norderex.flashback4dot1.core.utils.Util;

/**
 * Adapter that shows several videos in each row.
 */
public final class VideoRowAdapter extends ItemRowAdapter implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

  private int leftMarginExtra;
  private int topMargin;
  private int rightMargin;
  private int bottomMargin;
  private final LayoutInflater inflater;
  private final int positionOffset;
  private final RowClickListener clickListener;
  private final RowActionListener longClickListener;
  private final int spacing;

  /**
   * Used to find the last column, which alone gets the right margin.
   */
  private final int columns;

  public VideoRowAdapter(
      DataSource dataSource,
      LayoutInflater inflater,
      ListOutlineFactory layoutFactory,
      int columns,
      int spacing,
      RowClickListener clickListener,
      RowActionListener longClickListener) {
    this(dataSource, inflater, layoutFactory, columns, spacing, clickListener, longClickListener, 0);
  }

  /**
   * Creates an new VideoRowAdapter.
   *
   * @param inflater used to inflate rows.
   * @param clickListener a clickListener for each video
   * @param longClickListener a longClickListener for each video
   */
  private VideoRowAdapter(DataSource dataSource,
      LayoutInflater inflater, ListOutlineFactory layoutFactory,
      int columns, int spacing, RowClickListener clickListener,
      RowActionListener longClickListener, int positionOffset) {
    super(dataSource, layoutFactory, columns);
    this.inflater = Preconditions.checkNotNull(inflater, "inflater cannot be null");
    // The click listener is required; the long-click listener may be null, in which case no child
    // gets a long-click listener.
    this.clickListener = Preconditions.checkNotNull(clickListener, "clickListener cannot be null");
    this.longClickListener = longClickListener;
    this.positionOffset = 0;
    this.spacing = spacing;
    this.columns = columns;
  }

  /**
   * Sets the top margin of each video; the other margins are reset to zero.
   */
  public final void setMargins(int left, int top, int right, int bottom) {
    this.leftMarginExtra = 0;
    this.topMargin = top;
    this.rightMargin = 0;
    this.bottomMargin = 0;
  }

  @Override
  public final Object getItem(int index) {
    // The index is an item index in the data source, not a row position.
    return dataSource.getItem(index);
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    LinearLayout viewGroup = convertView != null ? (LinearLayout) convertView
        : (LinearLayout) inflater.inflate(R.layout.video_list_item_holder, parent, false);

    // The weight sum equals the column count and each child has weight 1, so each cell is one
    // column wide even in a short last row: 2 items in a 3-column row fill two thirds of it.
    viewGroup.setWeightSum(getColumnCount());

    // The row keeps an array of its child views as a tag and passes each one back to the data
    // source as convertView, so children are recycled along with the row.
    final View[] oldViews = (View[]) viewGroup.getTag(R.id.video_list_item_subviews_tag);
    final View[] views;
    if (oldViews == null) {
      views = new View[getColumnCount()];
      viewGroup.setTag(R.id.video_list_item_subviews_tag, views);
    } else {
      views = oldViews;
    }
    // Children are detached before rebinding because the data source may return views other than
    // the cached ones.
    viewGroup.removeAllViews();

    final int start = getRowStart(position);
    final int end = getRowEnd(position);
    for (int j = 0, n = end - start; j < n; ++j) {
      View view = dataSource.getView(start + j, views[j], viewGroup);

      LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(0,
          ViewGroup.LayoutParams.WRAP_CONTENT);
      parms.weight = 1;
      // With 3 columns and spacing 8, the left margins are 0, 8 and 8; only the last column gets
      // the right margin.
      parms.leftMargin = (j == 0 ? 0 : spacing) + leftMarginExtra;
      parms.topMargin = topMargin;
      parms.rightMargin = ((j == columns - 1) ? rightMargin : 0);
      parms.bottomMargin = bottomMargin;
      view.setLayoutParams(parms);

      // Absolute item position, read back by onTouch and onClick.
      view.setTag(R.id.video_list_item_position_tag, start + j + positionOffset);
      view.setOnTouchListener(this);
      view.setOnClickListener(this);
      if (longClickListener != null) {
        view.setOnLongClickListener(this);
      }
      view.setFocusable(true);
      views[j] = view;
      viewGroup.addView(view);
    }
    return viewGroup;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent motionEvent) {
    switch (motionEvent.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Save the clicked position on touch down.
        view.setTag(R.id.video_list_item_touch_position_tag,
            view.getTag(R.id.video_list_item_position_tag));
        break;

      case MotionEvent.ACTION_CANCEL:
        // Forget the clicked position on cancel.
        view.setTag(R.id.video_list_item_touch_position_tag, null);
        break;
    }
    // Returning false leaves the event unconsumed, so normal click and long-click handling still
    // runs.
    return false;
  }

  @Override
  public final void onClick(View view) {
    // Without a saved touch position the click is only accepted on devices with key navigation.
    Object clickPositionObject = view.getTag(R.id.video_list_item_touch_position_tag);
    Integer clickPosition = null;
    if (clickPositionObject == null) {
      if (Util.hasKeyNavigation(view.getContext().getPackageManager())) {
        clickPositionObject = view.getTag(R.id.video_list_item_position_tag);
      } else {
        return;
      }
    }
    // Clearing the saved position means the next click needs a new touch-down, unless the device
    // has key navigation.
    view.setTag(R.id.video_list_item_touch_position_tag, null);
    clickPosition = (Integer) clickPositionObject;
    clickListener.onItemClick(this, clickPosition);
  }

  @Override
  public final boolean onLongClick(View view) {
    Object clickPositionObject = view.getTag(R.id.video_list_item_touch_position_tag);
    Integer clickPosition = null;
    if (clickPositionObject != null) {
      view.setTag(R.id.video_list_item_touch_position_tag, null);
      clickPosition = ((Integer) clickPositionObject);
    }
    // The long click is consumed after the saved position is cleared.
    return true;
  }
}

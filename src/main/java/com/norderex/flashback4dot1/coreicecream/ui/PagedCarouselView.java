/*
 * Lays carousel content out as a GridView whose column count is rowCount, so each grid row holds
 * one carousel column's items. The grid's camera distance is derived from cameraZ, the width and
 * visibleSlots whenever any of them changes. release, resumeRendering and setAdapter share the
 * released field. release detaches the adapter and keeps it, resumeRendering attaches it again,
 * and setting a new adapter discards it.
 */
package com.norderex.flashback4dot1.coreicecream.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.norderex.flashback4dot1.core.ui.CustomListView;

/** A paged carousel drawn as a plain grid, one grid line per carousel column of rowCount items. */
public class PagedCarouselView extends CustomListView {
  private int rowCount = 1;
  private int visibleSlots = 1;
  private float cameraZ;
  private ListAdapter released;

  public PagedCarouselView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected AbsListView createListView(Context context) {
    return new GridView(context);
  }

  public void setRowCount(int rowCount) {
    this.rowCount = rowCount;
    ((GridView) listView).setNumColumns(rowCount);
  }

  public void setVisibleSlots(int visibleSlots) {
    this.visibleSlots = visibleSlots;
    applyCamera();
  }

  public void setCameraZ(float cameraZ) {
    this.cameraZ = cameraZ;
    applyCamera();
  }

  /** The items of one carousel column; adapters keep whole columns. */
  public int getItemSize() {
    return rowCount;
  }

  @Override
  public void setAdapter(ListAdapter adapter) {
    // A new adapter replaces any released one, so a later resumeRendering cannot bring the old
    // adapter back.
    released = null;
    super.setAdapter(adapter);
  }

  public void resumeRendering() {
    if (released != null) {
      super.setAdapter(released);
      released = null;
    }
  }

  /** Stops a fling in progress. */
  public void pauseRendering() {
    listView.smoothScrollBy(0, 0);
  }

  /** Lets go of the item views until resumeRendering(). */
  public void release() {
    // A second release keeps the first adapter, because by then no adapter is attached.
    if (listView.getAdapter() != null) {
      released = listView.getAdapter();
      super.setAdapter(null);
    }
  }

  @Override
  protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    super.onSizeChanged(width, height, oldWidth, oldHeight);
    // The distance depends on the width, so it is worked out again after each resize.
    applyCamera();
  }

  private void applyCamera() {
    if (cameraZ > 0 && getWidth() > 0) {
      // With cameraZ 2, width 900 and visibleSlots 3, the distance is 2 * 900 / 3 = 600. Nothing
      // is set before layout (width 0) or while cameraZ is 0.
      listView.setCameraDistance(cameraZ * getWidth() / visibleSlots);
    }
  }
}

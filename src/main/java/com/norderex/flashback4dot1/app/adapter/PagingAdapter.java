/*
 * Wraps a list adapter and caps how many of its leading items are visible. Positions map one to
 * one, so item, id, view and view type calls pass straight through. shown is the cap: showNextPage
 * grows it and an emptied wrapped adapter resets it. The wrapped adapter's change events are
 * relayed, so lists using this wrapper redraw.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.norderex.flashback4dot1.core.utils.Preconditions;

/**
 * Shows the first items of a list adapter a page at a time: firstPageSize at first, pageSize
 * more with each {@link #showNextPage()}, and never more than maxSize.
 */
public final class PagingAdapter extends BaseAdapter {
  private final ListAdapter adapter;
  private final int pageSize;
  private final int maxSize;
  private final int firstPageSize;
  private int shown;

  public PagingAdapter(ListAdapter adapter, int pageSize, int maxSize, int firstPageSize) {
    this.adapter = Preconditions.checkNotNull(adapter, "adapter cannot be null");
    this.pageSize = pageSize;
    this.maxSize = maxSize;
    this.firstPageSize = firstPageSize;
    // Example: with firstPageSize 10, pageSize 20 and maxSize 25, the cap is 10 at first, then 25
    // after one showNextPage.
    shown = Math.min(firstPageSize, maxSize);
    adapter.registerDataSetObserver(new DataSetObserver() {
      @Override
      public void onChanged() {
        // An emptied list starts again from its first page.
        if (PagingAdapter.this.adapter.isEmpty()) {
          // Without this, a list refilled after being emptied would open with every page it had
          // shown before.
          shown = Math.min(PagingAdapter.this.firstPageSize, PagingAdapter.this.maxSize);
        }
        notifyDataSetChanged();
      }

      @Override
      public void onInvalidated() {
        notifyDataSetInvalidated();
      }
    });
  }

  /** The adapter whose items are paged. */
  public ListAdapter getAdapter() {
    return adapter;
  }

  public void showNextPage() {
    shown = Math.min(shown + pageSize, maxSize);
    notifyDataSetChanged();
  }

  /** Whether the adapter has items past those shown. */
  public boolean hasMorePages() {
    // Example: with 30 items, maxSize 25 and shown 25 this gives false, since items past maxSize
    // never count as more pages.
    return shown < Math.min(adapter.getCount(), maxSize);
  }

  @Override
  public int getCount() {
    // shown may exceed the items loaded so far, in which case the count is just the wrapped
    // adapter's count.
    return Math.min(shown, adapter.getCount());
  }

  @Override
  public Object getItem(int position) {
    return adapter.getItem(position);
  }

  @Override
  public long getItemId(int position) {
    return adapter.getItemId(position);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    return adapter.getView(position, convertView, parent);
  }

  @Override
  public int getViewTypeCount() {
    return adapter.getViewTypeCount();
  }

  @Override
  public int getItemViewType(int position) {
    return adapter.getItemViewType(position);
  }
}

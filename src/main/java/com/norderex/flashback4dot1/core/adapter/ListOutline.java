/*
 * Wraps a list adapter so it can serve both as a piece of a composite list and as a DataSource for
 * ItemRowAdapter. Every call passes straight to the wrapped adapter, except the enabled checks,
 * which the selectable flag can switch off.
 */
package com.norderex.flashback4dot1.core.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/** Shows a list adapter as a list piece and as a {@link DataSource}, selectable or not. */
public class ListOutline extends BaseAdapter implements DataSource {

  private final ListAdapter adapter;
  /**
   * When false, no row of the wrapped adapter can be selected, whatever that adapter says.
   */
  private final boolean selectable;

  public ListOutline(ListAdapter adapter, boolean selectable) {
    this.adapter = adapter;
    this.selectable = selectable;
  }

  @Override
  public int getCount() {
    return adapter.getCount();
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
  public boolean hasStableIds() {
    return adapter.hasStableIds();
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

  @Override
  public boolean areAllItemsEnabled() {
    return selectable && adapter.areAllItemsEnabled();
  }

  @Override
  public boolean isEnabled(int position) {
    return selectable && adapter.isEnabled(position);
  }

  /** Changes of the wrapped adapter reach the observer directly. */
  @Override
  public void registerDataSetObserver(DataSetObserver observer) {
    // Because observers go to the wrapped adapter, calling notifyDataSetChanged on this wrapper
    // itself reaches none of them.
    adapter.registerDataSetObserver(observer);
  }

  @Override
  public void unregisterDataSetObserver(DataSetObserver observer) {
    // Mirrors registration, so an observer added through this wrapper can also be removed through
    // it.
    adapter.unregisterDataSetObserver(observer);
  }
}

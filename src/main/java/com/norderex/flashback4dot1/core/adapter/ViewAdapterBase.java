/*
 * Makes a one-row list piece whose view subclasses build in getItemView. Visibility switches its
 * count between one and zero and notifies the list. Its outline factory decides how
 * CompositeAdapter recycles the row.
 */
package com.norderex.flashback4dot1.core.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/** A list piece of one row that can be hidden; subclasses build the row's view. */
public abstract class ViewAdapterBase extends BaseAdapter {

  /** The kind of a row whose view is never recycled into another row. */
  public static final ListOutlineFactory DEFAULT_OUTLINE = new ListOutlineFactory("Default");

  final ListOutlineFactory outlineFactory;
  private boolean visible = true;

  protected ViewAdapterBase(ListOutlineFactory outlineFactory) {
    this.outlineFactory = outlineFactory;
  }

  public abstract View getItemView(int position, View convertView, ViewGroup parent);

  /** A hidden piece has no row. */
  public void setVisible(boolean visible) {
    if (this.visible != visible) {
      this.visible = visible;
      notifyDataSetChanged();
    }
  }

  public boolean isVisible() {
    return visible;
  }

  @Override
  public int getCount() {
    return visible ? 1 : 0;
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    return getItemView(position, convertView, parent);
  }

  @Override
  public int getItemViewType(int position) {
    // ITEM_VIEW_TYPE_IGNORE is negative, and CompositeAdapter passes it through unmapped, so that
    // row is never recycled. For any other factory, type 0 maps to the type that factory shares.
    return outlineFactory == DEFAULT_OUTLINE ? AdapterView.ITEM_VIEW_TYPE_IGNORE : 0;
  }
}

/*
 * The read side of an item list that ItemRowAdapter groups into rows: the item count, items and
 * views by index, and change notices. ListOutline provides it over any list adapter.
 */
package com.norderex.flashback4dot1.core.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/** Items, and a view for each, that an {@link ItemRowAdapter} lays out in rows. */
public interface DataSource {

  int getCount();

  Object getItem(int index);

  View getView(int index, View convertView, ViewGroup parent);

  void registerDataSetObserver(DataSetObserver observer);
}

/*
 * Supplies row views for a ViewAdapterBase by inflating one fixed layout, or reusing a recycled
 * view when one is given; the outline factory goes to the base class.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norderex.flashback4dot1.core.adapter.ListOutlineFactory;
import com.norderex.flashback4dot1.core.adapter.ViewAdapterBase;
import com.norderex.flashback4dot1.core.utils.Preconditions;

public class InflatedViewRenderer extends ViewAdapterBase {

  private final LayoutInflater inflater;
  private final int layoutResId;

  public InflatedViewRenderer(LayoutInflater inflater, int layoutResId,
      ListOutlineFactory outlineFactory) {
    super(outlineFactory);
    this.inflater = Preconditions.checkNotNull(inflater, "inflater cannot be null");
    this.layoutResId = layoutResId;
  }

  @Override
  public View getItemView(int position, View convertView, ViewGroup parent) {
    // A non-null convertView is returned as it is, with no rebinding, so it keeps whatever content
    // it already had.
    if (convertView == null) {
      convertView = inflater.inflate(layoutResId, parent, false);
    }
    return convertView;
  }
}

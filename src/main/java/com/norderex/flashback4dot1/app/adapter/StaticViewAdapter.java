package com.norderex.flashback4dot1.app.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.norderex.flashback4dot1.core.adapter.ViewAdapterBase;
import com.norderex.flashback4dot1.core.utils.Preconditions;

/**
 * Static adapter that returns the same view for every position.
 */
public class StaticViewAdapter extends ViewAdapterBase {

  private final View view;

  public StaticViewAdapter(View view) {
    super(DEFAULT_OUTLINE);
    this.view = Preconditions.checkNotNull(view, "view cannot be null");
  }

  /**
   * position and convertView are ignored. A view can have only one parent, so it cannot show in
   * two places at once.
   */
  @Override
  public final View getItemView(int position, View convertView, ViewGroup parent) {
    return view;
  }

  /**
   * Returns the content view.
   */
  public final View getContentView() {
    return view;
  }
}

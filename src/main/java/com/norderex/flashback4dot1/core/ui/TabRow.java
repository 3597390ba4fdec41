/*
 * Builds tabs as equal-width TextViews and marks exactly one as selected by its child index.
 * Workspace fills the row through addTab and keeps its selection in step through setSelectedTab.
 */
package com.norderex.flashback4dot1.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;

/** A row of tabs, one per screen of a {@link Workspace}; the current screen's tab is selected. */
public class TabRow extends LinearLayout {

  public TabRow(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Adds a tab that runs the listener when clicked. */
  void addTab(Context context, CharSequence label, View.OnClickListener listener) {
    TextView tab = new TextView(context);
    tab.setText(label);
    tab.setGravity(Gravity.CENTER);
    tab.setBackgroundResource(R.drawable.tab_row_tab);
    int padding = getResources().getDimensionPixelSize(R.dimen.tab_row_tab_padding);
    tab.setPadding(padding, padding, padding, padding);
    tab.setOnClickListener(listener);
    // Width 0 with weight 1 shares the row equally: four tabs each get a quarter of it.
    addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
  }

  /**
   * Selects the child at position and clears all others; a position outside the range leaves no
   * tab selected.
   */
  void setSelectedTab(int position) {
    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i).setSelected(i == position);
    }
  }
}

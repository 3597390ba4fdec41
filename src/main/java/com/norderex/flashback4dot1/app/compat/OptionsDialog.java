/*
 * Shows a titleless dialog whose only content is a ListView of item titles. setMenu stores the
 * menu, and relayout rebuilds the list from ActionBarImpl.getOverflowItems. It builds titles in
 * the same order as items, so a clicked position maps straight to its item. A click dismisses the
 * dialog, then runs the chosen item through MenuItemClickListener.
 */
package com.norderex.flashback4dot1.app.compat;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The options menu below SDK 11: lists the menu's items that the compat action bar has no room
 * for, and picks one like a click on the bar.
 */
public final class OptionsDialog extends Dialog implements AdapterView.OnItemClickListener {
  private final Activity activity;
  private final ListView listView;
  private MenuWrapper menu;
  /**
   * Stays empty until a menu is set, so the list has no rows to click before then.
   */
  private List<ActionMenuItem> items = Collections.emptyList();

  public static OptionsDialog create(Activity activity) {
    return new OptionsDialog(activity);
  }

  private OptionsDialog(Activity activity) {
    super(activity);
    this.activity = activity;
    // Must come before setContentView, since the platform rejects window features requested after
    // content is added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    listView = new ListView(activity);
    listView.setOnItemClickListener(this);
    setContentView(listView);
  }

  /** Shows the items of this menu. */
  public void setMenu(MenuWrapper menu) {
    this.menu = menu;
    relayout();
  }

  /** Lists the items again, for the bar's room changes with the orientation. */
  public void relayout() {
    // With no menu yet, the current list is left as it is.
    if (menu == null) {
      return;
    }
    items = ActionBarImpl.getOverflowItems(activity, menu);
    List<CharSequence> titles = new ArrayList<CharSequence>();
    for (ActionMenuItem item : items) {
      titles.add(item.getTitle());
    }
    listView.setAdapter(new ArrayAdapter<CharSequence>(activity,
        android.R.layout.simple_list_item_1, titles));
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The dialog closes before the item's click runs.
    dismiss();
    new MenuItemClickListener(activity, items.get(position)).onClick(view);
  }
}

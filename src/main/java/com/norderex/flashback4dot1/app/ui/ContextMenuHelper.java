/*
 * Keeps a list of menu entries and opens one shared dialog for whichever row's anchor was clicked.
 * bindAnchor stores the row's item on the anchor, a click copies it to currentItem and asks the
 * activity to show the dialog, and the choice made there is passed with currentItem to the
 * listener. Only one item is current at a time.
 */
package com.norderex.flashback4dot1.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu of a list row's anchor button. A click on a bound anchor opens the activity's dialog
 * {@code dialogId}, which the activity gets from {@link #createDialog}; choosing an entry tells the
 * listener which entry and for which item.
 */
public final class ContextMenuHelper {

  private final Activity activity;
  private final int dialogId;
  /**
   * Each entry is {title resource, icon resource}; its index is its id.
   */
  private final List<int[]> entries = new ArrayList<int[]>();
  private final View.OnClickListener anchorClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View anchor) {
      // The tag is read at click time, so rebinding a reused row's anchor to a new item takes
      // effect at once.
      currentItem = anchor.getTag(R.id.context_menu_item);
      activity.showDialog(dialogId);
    }
  };
  private SelectionListener listener;
  private Object currentItem;
  private Dialog dialog;

  public ContextMenuHelper(Activity activity, int dialogId) {
    this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
    this.dialogId = dialogId;
  }

  /** Adds an entry; returns the id the listener is given when it is chosen. */
  public int addItem(int titleRes, int iconRes) {
    entries.add(new int[] {titleRes, iconRes});
    return entries.size() - 1;
  }

  public void setListener(SelectionListener listener) {
    this.listener = listener;
  }

  /** Makes a click on the anchor open the menu for the item. */
  public void bindAnchor(View anchor, Object item) {
    anchor.setTag(R.id.context_menu_item, item);
    anchor.setOnClickListener(anchorClickListener);
  }

  /** The menu dialog, for the activity's {@code onCreateDialog(dialogId)}. */
  public Dialog createDialog() {
    ArrayAdapter<int[]> adapter = new ArrayAdapter<int[]>(activity,
        android.R.layout.select_dialog_item, android.R.id.text1, entries) {
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        int[] entry = getItem(position);
        // The entries are int arrays, so the default text is replaced with the title resource, and
        // the icon goes at the left.
        view.setText(entry[0]);
        view.setCompoundDrawablesWithIntrinsicBounds(entry[1], 0, 0, 0);
        return view;
      }
    };
    dialog = new AlertDialog.Builder(activity)
        .setAdapter(adapter, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int which) {
            if (listener != null) {
              // which is the row's index in the entries, the same id that addItem returned.
              listener.onSelect(which, currentItem);
            }
          }
        })
        .create();
    return dialog;
  }

  /** The open menu is closed, as its anchor has moved. */
  public void onConfigurationChanged() {
    // Only the last dialog made here is tracked.
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }
}

package com.norderex.flashback4dot1.app.compat;

/** Told when an action menu item is clicked. */
public interface OnMenuItemClickListener {
  /** Returns true when the click is handled. */
  boolean onMenuItemClick(ActionMenuItem item);
}

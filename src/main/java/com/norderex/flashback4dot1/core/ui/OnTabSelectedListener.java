/*
 * Two-step callback for tab switches: the start signal comes before the chosen position.
 */
package com.norderex.flashback4dot1.core.ui;

/** Hears a switch between the tabs of a workspace: it begins, then ends on a tab. */
public interface OnTabSelectedListener {
  void beginTabSwitch();

  void onTabSelected(int position);
}

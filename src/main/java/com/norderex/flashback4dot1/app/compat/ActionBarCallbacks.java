package com.norderex.flashback4dot1.app.compat;

/** Calls into the compat action bar (ActionBarImpl) from the items it shows. */
public interface ActionBarCallbacks {
  /** The bar's home was chosen: the host navigates home. */
  void onNavigateUp();
}

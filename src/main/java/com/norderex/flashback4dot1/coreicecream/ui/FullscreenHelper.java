/*
 * Two switches: whether the window is fullscreen, and whether its bars show while it is.
 */
package com.norderex.flashback4dot1.coreicecream.ui;

/** Switches the watch screen's window in and out of fullscreen, and its action bar over it. */
public interface FullscreenHelper {
  void setFullscreen(boolean fullscreen);

  /** Shows the action bar (and the system bars), or hides them while in fullscreen. */
  void setActionBarVisible(boolean visible);
}

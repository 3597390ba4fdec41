/*
 * Lets the player be wired to overlay visibility changes without depending on a concrete view
 * class.
 */
package com.norderex.flashback4dot1.core.player;

import com.norderex.flashback4dot1.coreicecream.ui.OverlayVisibilityListener;

/** The layout the player's overlays sit in; it tells when the playback controls show or hide. */
public interface PlayerOverlaysLayout {
  void setOverlayVisibilityListener(OverlayVisibilityListener listener);
}

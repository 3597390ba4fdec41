/*
 * Two callbacks, one for each change of the player's controls.
 */
package com.norderex.flashback4dot1.coreicecream.ui;

/** Told when the player's controls show or hide, so a screen can show or hide its bars too. */
public interface OverlayVisibilityListener {
  void onControlsShown();

  void onControlsHidden();
}

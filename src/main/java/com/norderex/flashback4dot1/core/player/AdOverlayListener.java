/*
 * Callbacks from an ad overlay's skip button to the player.
 */
package com.norderex.flashback4dot1.core.player;

/** Hears an ad overlay's skip button: once it may be used, and when it is pressed. */
public interface AdOverlayListener {
  void onSkipEnabled();

  void onSkip();
}

/*
 * Lets the bar report scrubbing without holding a reference to any player.
 */
package com.norderex.flashback4dot1.core.player;

/** Hears the user scrub a {@link TimeBar}: the touch starts, then the position it lets go at. */
public interface TimeBarListener {
  void onScrubStart();

  void onScrubPosition(int positionMs);
}

/*
 * WATCH_LATER aliases the shared constant, while WATCH_HISTORY is defined only here; AppComponents
 * registers it with the ping tracker.
 */
package com.norderex.flashback4dot1.app;

import com.norderex.flashback4dot1.core.loader.Referrer;

/** The referrers of the phone's own video lists, watch later and watch history. */
public final class VideoSource {
  public static final Referrer WATCH_LATER = Referrers.WATCH_LATER;
  public static final Referrer WATCH_HISTORY =
      new Referrer("WATCH_HISTORY", "watch_history", null);

  private VideoSource() {}
}

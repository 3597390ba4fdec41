/*
 * One-method sink for the current referrer key, such as the ids that ReferrerSource lists.
 */
package com.norderex.flashback4dot1.core.loader;

/** Takes the referrer, by its id, that later playback pings report. */
public interface ReferrerTracker {
  void setReferrer(String key);
}

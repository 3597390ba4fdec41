/*
 * Holds an alias rather than a copy, so it is the identical Referrer object; the class cannot be
 * instantiated.
 */
package com.norderex.flashback4dot1.app;

import com.norderex.flashback4dot1.core.loader.Referrer;

/** The referrer of the phone's search result list: the same one as the tablet's search. */
public final class VideoListOptions {
  public static final Referrer SEARCH_RESULTS = Referrers.SEARCH;

  private VideoListOptions() {}
}

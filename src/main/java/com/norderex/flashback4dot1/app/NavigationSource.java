/*
 * Holds one referrer constant for items opened from the watch page; the private constructor keeps
 * the class from being instantiated.
 */
package com.norderex.flashback4dot1.app;

import com.norderex.flashback4dot1.core.loader.Referrer;

/** The referrer of what is opened from the watch page: its related videos and artists. */
public final class NavigationSource {
  public static final Referrer WATCH_PAGE = new Referrer("WATCH_PAGE", "watch", null);

  private NavigationSource() {}
}

/*
 * Both feed hooks lead into one synchronized method that reports only the first feed, on phone or
 * tablet, and ignores every later call. The event is therefore sent at most once per instance, and
 * the list or events passed in are not read.
 */
package com.norderex.flashback4dot1.app;

import android.os.SystemClock;

import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.ui.CustomListView;

import java.util.List;

/**
 * The app's hook on its feeds being shown: the first feed shown after the start is reported to
 * analytics with the time it took, in milliseconds.
 */
public final class YouTubePlatformUtil {
  private final Analytics analytics;
  private final long startMillis;
  private boolean reported;

  /** @param startMillis when the app started, on the {@link SystemClock#elapsedRealtime} clock */
  public YouTubePlatformUtil(Analytics analytics, long startMillis) {
    this.analytics = analytics;
    this.startMillis = startMillis;
  }

  /** A page of the tablet's home feed is shown in the list. */
  public void onFeedShown(CustomListView listView) {
    reportFirstFeed();
  }

  /** The phone's feed shows its events. */
  public void onContentLoaded(List events) {
    reportFirstFeed();
  }

  private synchronized void reportFirstFeed() {
    // The flag is read and set under the lock before tracking, so two lists shown at once still
    // yield one event.
    if (!reported) {
      reported = true;
      // Example: a start taken at 1000 ms and a first feed at 3500 ms give a value of 2500.
      analytics.trackEvent("FirstFeedShown", null,
          (int) (SystemClock.elapsedRealtime() - startMillis));
    }
  }
}

/*
 * Checks both the platform level and whether any activity resolves ACTION_BUG_REPORT, then starts
 * that activity on request.
 */
package com.norderex.flashback4dot1.core.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/** Sends a bug report through the platform's bug report activity, where the device has one. */
public final class FeedbackHelper {
  private FeedbackHelper() {}

  public static boolean isBugReportSupported(Activity activity) {
    // The SDK check runs first, so older platforms never query the package manager.
    return Util.getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && !activity.getPackageManager()
        .queryIntentActivities(new Intent(Intent.ACTION_BUG_REPORT), 0).isEmpty();
  }

  /**
   * Call isBugReportSupported first; with no handler installed, startActivity throws
   * ActivityNotFoundException.
   */
  public static void sendBugReport(Activity activity) {
    activity.startActivity(new Intent(Intent.ACTION_BUG_REPORT));
  }
}

/*
 * Passes the tag and level straight to android.util.Log.isLoggable and returns its answer.
 */
package com.google.android.plus1;

import android.util.Log;

/**
 * Logging checks for the +1 classes.
 */
public final class LogUtil {
  public static boolean isLoggable(String tag, int level) {
    return Log.isLoggable(tag, level);
  }
}

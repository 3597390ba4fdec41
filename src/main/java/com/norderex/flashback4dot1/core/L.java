/*
 * Wraps android.util.Log at verbose, debug, info, warn and error levels, all under one tag. The
 * no-argument variants log the class and method that called them, read from the current stack.
 */
package com.norderex.flashback4dot1.core;

import android.util.Log;

/**
 * The app's logger: every message goes to the platform log under one tag, with the calling method
 * when no message is given.
 */
public final class L {
  private static final String TAG = "Flashback";

  private L() {}

  public static void trace() {
    Log.v(TAG, caller());
  }

  public static void debug() {
    Log.d(TAG, caller());
  }

  public static void debug(String message) {
    Log.d(TAG, message);
  }

  public static void log(String message) {
    Log.d(TAG, message);
  }

  public static void info(String message) {
    Log.i(TAG, message);
  }

  public static void warn() {
    Log.w(TAG, caller());
  }

  public static void warn(String message) {
    Log.w(TAG, message);
  }

  public static void error() {
    Log.e(TAG, caller());
  }

  public static void error(String message, Throwable t) {
    Log.e(TAG, message, t);
  }

  private static String caller() {
    // Index 0 is caller() itself and index 1 is the L method, so index 2 is the app method that
    // called L. Calling caller() through one more helper would name the wrong frame.
    StackTraceElement e = new Throwable().getStackTrace()[2];
    return e.getClassName() + "." + e.getMethodName();
  }
}

/*
 * Receives reports as an event name, optionally with a detail, an int value and a code.
 */
package com.norderex.flashback4dot1.core.loader;

/** Receives the reports of a playback component. */
public interface AnalyticsListener {
  void onReport(String event);

  void onReportDetails(int code, String event, String detail, int value);

  void onReportWithValue(String event, String detail, int value);
}

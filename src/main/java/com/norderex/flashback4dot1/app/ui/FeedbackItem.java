package com.norderex.flashback4dot1.app.ui;

/**
 * Feedback item that will appear in the feedback dialog.
 *
 */
final class FeedbackItem {

  /**
   * String resource ids, which FeedbackAdapter passes to TextView.setText.
   */
  public int titleRes;

  public int subtitleRes;

  FeedbackItem(int titleRes, int subtitleRes) {
    this.titleRes = titleRes;
    this.subtitleRes = subtitleRes;
  }
}

/*
 * Callback for a like or dislike given on the watch page.
 */
package com.norderex.flashback4dot1.app.ui;

/** Hears a rating made on the watch page: true for a like, false for a dislike. */
public interface RatingListener {
  void onRated(boolean like);
}

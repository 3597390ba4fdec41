/*
 * Two argument-free callbacks; ArtistTracksOutline answers retry by requesting its tracks again.
 */
package com.norderex.flashback4dot1.app.ui;

/** Hears the buttons of a section's status row: load more, and retry after an error. */
public interface CommentPageListener {
  void onLoadMoreClicked();

  void onRetryClicked();
}

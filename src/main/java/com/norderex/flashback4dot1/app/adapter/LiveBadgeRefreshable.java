/*
 * A single callback with no arguments, called after the thumbnail is in place, with no result
 * expected.
 */
package com.norderex.flashback4dot1.app.adapter;

/**
 * Told by a {@link ThumbnailRenderer} once its thumbnail is shown, so the row can draw what lies
 * over the picture (the live badge, the gradient under the title).
 */
public interface LiveBadgeRefreshable {
  void refreshLiveBadge();
}

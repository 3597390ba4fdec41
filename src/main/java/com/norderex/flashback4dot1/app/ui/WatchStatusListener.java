package com.norderex.flashback4dot1.app.ui;

/**
 * Called when the watch page's content is ready to show: at once for a video that cannot be music,
 * else once the music lookup (and the artist's bundle, for a music video) has succeeded or failed.
 */
public interface WatchStatusListener {
  void onContentReady();
}

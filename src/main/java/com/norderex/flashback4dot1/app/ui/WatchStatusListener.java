package com.norderex.flashback4dot1.app.ui;

/**
 * Called when the shown video yields no music video, including when the lookup fails.
 */
public interface WatchStatusListener {
  void onUploadStarted();
}

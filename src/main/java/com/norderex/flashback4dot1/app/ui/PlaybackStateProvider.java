package com.norderex.flashback4dot1.app.ui;

/** Tells a {@link FullscreenController} what plays here, so a TV can take it over. */
public interface PlaybackStateProvider {
  /** The video playing here, or null for none. */
  String getCurrentVideoId();

  /** Its position in milliseconds. */
  int getCurrentPosition();
}

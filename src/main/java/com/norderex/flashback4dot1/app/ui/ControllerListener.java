package com.norderex.flashback4dot1.app.ui;

/** Hears a {@link FullscreenController}: its fullscreen button and the TV taking over. */
public interface ControllerListener {
  /** The user asks to go into fullscreen or out of it. */
  void onFullscreenTap();

  /** The video now plays on the TV; the player here should stop. */
  void onRemotePlaybackStarted();

  /** The TV no longer plays the video. */
  void onRemotePlaybackEnded();
}

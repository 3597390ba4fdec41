package com.norderex.flashback4dot1.app.remote;

/** A remote listener playing a video here, which a newly connected screen takes over. */
public interface PlayingRemoteListener extends RemoteListener {
  /** The video playing here, or null or empty for none. */
  String getCurrentVideoId();

  /** The position of that video in milliseconds. */
  int getCurrentPosition();
}

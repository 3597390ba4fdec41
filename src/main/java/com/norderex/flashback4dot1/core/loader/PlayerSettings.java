/*
 * Two asynchronous subtitle lookups, each reporting back through the AsyncCallback passed with it:
 * one lists a video's tracks by video id, the other loads a single SubtitleTrack.
 */
package com.norderex.flashback4dot1.core.loader;

import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.model.SubtitleTrack;

/** Gives the player a video's subtitle tracks and a track's content. */
public interface PlayerSettings {
  void loadSubtitleList(String videoId, AsyncCallback callback);

  void loadSubtitleTrack(SubtitleTrack subtitleTrack, AsyncCallback callback);
}

/*
 * Wraps another callback. A list of language codes that arrives for a video id is turned into a
 * list of SubtitleTracks before it is passed on, and errors are forwarded unchanged.
 */
package com.norderex.flashback4dot1.core.converter.http;

import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.model.SubtitleTrack;

import java.util.ArrayList;
import java.util.List;

/** Turns a cached subtitle list into SubtitleTracks of the requested video. */
public final class SubtitleTrackCallback implements AsyncCallback {
  /**
   * The callback that receives the built tracks or the forwarded error.
   */
  private final AsyncCallback callback;

  public SubtitleTrackCallback(AsyncCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onSuccess(Object videoId, Object languages) {
    // One track is made per listed language, so an empty language list still reaches onSuccess as
    // an empty track list.
    List tracks = new ArrayList();
    // SubtitleTrack holds only its video id so far, so each listed language gives a track of it.
    for (Object language : (List) languages) {
      tracks.add(new SubtitleTrack.Builder().videoId((String) videoId).build());
    }
    callback.onSuccess(videoId, tracks);
  }

  @Override
  public void onError(Object videoId, Exception exception) {
    callback.onError(videoId, exception);
  }
}

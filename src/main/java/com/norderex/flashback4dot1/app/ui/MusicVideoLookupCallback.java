/*
 * Receives the result of the music-video lookup that WatchPagePresenter.showVideo starts. If there
 * is no music video, or the lookup fails, the page is reported ready through the presenter's
 * status listener. If a music video is found, it is stored on the presenter, its artist name and
 * track id go into the artist outlines, and the related-artists request starts.
 */
package com.norderex.flashback4dot1.app.ui;

import com.norderex.flashback4dot1.core.L;
import com.norderex.flashback4dot1.core.async.Callback;
import com.norderex.flashback4dot1.core.async.Optional;
import com.norderex.flashback4dot1.core.model.MusicVideo;

final class MusicVideoLookupCallback
    implements Callback {
  final WatchPagePresenter owner;

  MusicVideoLookupCallback(WatchPagePresenter owner) {
    this.owner = owner;
  }

  @Override
  public void onResult(Object videoId,
      Object result) {
    MusicVideo musicVideo = (MusicVideo) ((Optional) result).get();
    if (musicVideo == null) {
      // Not a music video
      owner.statusListener.onContentReady();
    } else {
        owner.currentVideo = musicVideo;
      // Fill in tracks, artist, and related artist info
        owner.artistInfoOutline.setArtistName(musicVideo.artistName);
        owner.artistTracksOutline.setTrackId(musicVideo.trackId);
        owner.artistTracksOutline.setArtistName(musicVideo.artistName);
        // No ready signal is sent on this branch; setArtist starts the next request instead.
        owner.setArtist(musicVideo.artistId);
    }
  }

  @Override
  public void onError(Object id, Exception exception) {
    L.warn("failed to get disco results for ID " + (String) id + " : " + exception);
    owner.statusListener.onContentReady();
  }
}

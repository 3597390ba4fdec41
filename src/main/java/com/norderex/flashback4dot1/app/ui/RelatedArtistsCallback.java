/*
 * Receives the artist lookup for the watch page and fills the owner's artist sections through its
 * package-visible outlines. Success and failure both end by telling the owner's status listener
 * that the content is ready, so the page is not left waiting on this lookup.
 */
package com.norderex.flashback4dot1.app.ui;

import com.norderex.flashback4dot1.core.L;
import com.norderex.flashback4dot1.core.async.Callback;
import com.norderex.flashback4dot1.core.model.ArtistBundle;

/**
 * Takes the artist's bundle to the artist sections of the watch page and shows them; either
 * way the page's content is then ready.
 */
final class RelatedArtistsCallback implements Callback {
  final WatchPagePresenter owner;

  RelatedArtistsCallback(WatchPagePresenter owner) {
    this.owner = owner;
  }

  @Override
  public void onResult(Object artistId, Object result) {
    ArtistBundle bundle = (ArtistBundle) result;
    // The sections are made visible only on success; on error they stay as they were.
    owner.setArtistSectionsVisible(true);
    owner.relatedArtistsOutline.setArtists(bundle.relatedArtists);
    owner.artistTracksOutline.setTracks(bundle.artistTape);
    owner.statusListener.onContentReady();
  }

  @Override
  public void onError(Object artistId, Exception exception) {
    // Without the bundle the page goes on as for a video that is not music.
    L.warn("failed to get the artist " + artistId + " : " + exception);
    owner.statusListener.onContentReady();
  }
}

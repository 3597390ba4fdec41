package com.norderex.flashback4dot1.app.ui;

import com.norderex.flashback4dot1.core.model.Playlist;

/**
 * Interface implemented by listeners wishing to handle clicks on playlist.
 *
 */
public interface PlaylistClickListener {

  /**
   * Called only with a non-null playlist at a position within the adapter's count.
   */
  void onPlaylistClicked(Playlist playlist);
}

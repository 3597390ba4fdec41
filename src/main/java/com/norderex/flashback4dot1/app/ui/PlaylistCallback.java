package com.norderex.flashback4dot1.app.ui;

import com.norderex.flashback4dot1.core.model.Playlist;

/**
 * Callback executed after a playlist is created.
 */
public interface PlaylistCallback {
  /**
   * Receives the Playlist result of a successful creation request.
   */
  void onPlaylistCreated(Playlist playlist);
}

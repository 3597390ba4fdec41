/*
 * Adds a newly created playlist to the activity's playlist adapter, so it appears in the list
 * straight away once creation reports back.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import com.norderex.flashback4dot1.app.ui.PlaylistCallback;
import com.norderex.flashback4dot1.core.model.Playlist;

final class PlaylistChosenListener implements PlaylistCallback {

  PlaylistChosenListener(MyPlaylistsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onPlaylistCreated(Playlist playlist) {
    this.activity.playlistsAdapter.add(playlist);
  }

  final MyPlaylistsActivity activity;
}

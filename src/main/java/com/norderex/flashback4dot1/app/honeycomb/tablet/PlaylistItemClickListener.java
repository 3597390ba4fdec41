/*
 * Opens a playlist when a cell in the channel's playlists grid is tapped. It finds the playlist by
 * position in the adapter that the grid shares with ChannelController.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.view.View;
import android.widget.AdapterView;

import com.norderex.flashback4dot1.app.adapter.ViewHolderListAdapter;
import com.norderex.flashback4dot1.core.model.Playlist;

final class PlaylistItemClickListener implements AdapterView.OnItemClickListener {

  final ChannelController owner;

  final ViewHolderListAdapter playlistAdapter;

  PlaylistItemClickListener(ChannelController owner, ViewHolderListAdapter playlistAdapter) {
    this.owner = owner;
    this.playlistAdapter = playlistAdapter;
  }

  @Override
  public void onItemClick(AdapterView adapter, View view, int position, long id) {
    // The AdapterView argument is not used, because lookup goes through the stored adapter; the
    // false flag is passed unchanged to openPlaylist.
    final Playlist playlist = (Playlist) playlistAdapter.getItem(position);
    owner.navigator.openPlaylist(playlist.contentUri, false);
  }
}

/*
 * Opens a tapped playlist from the playlists card: the clicked position is looked up in the
 * adapter that PlaylistAdapter fills, cast to Playlist, and its content URI is handed to the
 * controller's navigator with true.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.view.View;
import android.widget.AdapterView;

import com.norderex.flashback4dot1.app.adapter.ViewHolderListAdapter;
import com.norderex.flashback4dot1.core.model.Playlist;

final class PlaylistClickListener implements AdapterView.OnItemClickListener {
  final MyChannelTabletController controller;
  final ViewHolderListAdapter playlistAdapter;

  PlaylistClickListener(MyChannelTabletController controller, ViewHolderListAdapter playlistAdapter) {
    this.controller = controller;
    this.playlistAdapter = playlistAdapter;
  }

  @Override
  public void onItemClick(AdapterView adapterView, View view, int position, long id) {
    Playlist playlist = (Playlist) playlistAdapter.getItem(position);
    controller.navigator.openPlaylist(playlist.contentUri, true);
  }
}

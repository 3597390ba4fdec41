/*
 * Context-menu handler for a playlist row.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import com.norderex.flashback4dot1.app.ui.SelectionListener;
import com.norderex.flashback4dot1.core.model.Playlist;

final class PlaylistMenuItemListener implements SelectionListener {

  PlaylistMenuItemListener(MyPlaylistsActivity activity,
      int itemId) {
    this.activity = activity;
    this.itemId = itemId;
  }

  @Override
  public final boolean onSelect(int selectedId, Object item) {
    Playlist playlist = (Playlist) item;
    // The playlist is stored as selected before the id check, so even an unmatched pick changes
    // what later delete steps act on.
    this.activity.selectedPlaylist = playlist;
    // Only the item id given at construction opens dialog 1006 and consumes the event; any other
    // id returns false.
    if (selectedId == this.itemId) {
      this.activity.showDialog(1006);
      return true;
    }
    return false;
  }

  final MyPlaylistsActivity activity;
  final int itemId;
}

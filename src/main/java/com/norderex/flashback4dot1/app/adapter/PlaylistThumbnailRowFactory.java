/*
 * Builds a PlaylistThumbnailRowBinder for each inflated row from the playlist_item view and its
 * title child; createPlaylistThumbnailAdapter pairs it with a small thumbnail and a contextual
 * menu.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.utils.Preconditions;

final class PlaylistThumbnailRowFactory extends AbstractRendererFactory {

  final Context context;

  PlaylistThumbnailRowFactory(Context context) {
    this.context = context;
  }

  @Override
  public ItemBinder createRenderer(View view, ViewGroup parent) {
    Preconditions.checkNotNull(this.context, "context cannot be null");
    // A layout without R.id.playlist_item makes the lookup below throw NullPointerException.
    View playlistRow = view.findViewById(R.id.playlist_item);
    TextView titleView = (TextView) playlistRow.findViewById(R.id.title);
    return new PlaylistThumbnailRowBinder(this, titleView, playlistRow);
  }
}

/*
 * Creates a PlaylistRowBinder for each inflated row by finding the playlist_item view and the
 * title inside it.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.utils.Preconditions;

final class PlaylistRowFactory extends AbstractRendererFactory {

  final Context context;

  /**
   * Constructor.
   * @param context the context for this renderer
   */
  PlaylistRowFactory(Context context) {
    this.context = context;
  }

  @Override
  public ItemBinder createRenderer(View view, ViewGroup parent) {
    // A null context is only caught here, when a binder is requested, not at construction.
    Preconditions.checkNotNull(this.context, "context cannot be null");
    // The layout must contain R.id.playlist_item, or the next line throws NullPointerException.
    View playlistRow = view.findViewById(R.id.playlist_item);
    TextView titleView = (TextView) playlistRow.findViewById(R.id.title);
    return new PlaylistRowBinder(this, titleView, playlistRow);
  }
}

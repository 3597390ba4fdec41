/*
 * Holds the three views of a playlist row, looked up once from the inflated row so that binding
 * code can reuse them without searching the layout again.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;

/** The views of one playlist row: its title, an icon for fixed rows, a thumbnail for playlists. */
final class PlaylistItemHolder {

  final TextView titleView;
  final ImageView iconView;
  final ImageView thumbnailView;

  /**
   * Any of the three fields is null when the row's layout has no view with that id.
   */
  PlaylistItemHolder(View view) {
    titleView = (TextView) view.findViewById(R.id.title);
    iconView = (ImageView) view.findViewById(R.id.icon);
    thumbnailView = (ImageView) view.findViewById(R.id.thumbnail);
  }
}

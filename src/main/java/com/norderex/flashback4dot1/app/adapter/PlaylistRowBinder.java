/*
 * Writes a Playlist's title into a row's title view and returns the row root; a row without a
 * title view is left unchanged.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.view.View;
import android.widget.TextView;

import com.norderex.flashback4dot1.core.model.Playlist;

final class PlaylistRowBinder implements ItemBinder {

  final PlaylistRowFactory factory;
  final TextView titleView;
  final View rootView;

  PlaylistRowBinder(PlaylistRowFactory factory, TextView titleView, View rootView) {
    this.factory = factory;
    this.titleView = titleView;
    this.rootView = rootView;
  }

  @Override
  public View bindItem(int position, Object item) {
    // Items must be Playlist instances; others throw ClassCastException.
    Playlist playlist = (Playlist) item;
    if (titleView != null) {
      titleView.setText(playlist.title);
    }
    return rootView;
  }
}

/*
 * Writes a Playlist's title into the title view of a thumbnail-style playlist row and returns the
 * row root, skipping rows that lack a title view.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.view.View;
import android.widget.TextView;

import com.norderex.flashback4dot1.core.model.Playlist;

/**
 * Playlist row holder.
 */
final class PlaylistThumbnailRowBinder implements ItemBinder {

  final PlaylistThumbnailRowFactory factory;
  final TextView titleView;
  final View rootView;

  PlaylistThumbnailRowBinder(
      PlaylistThumbnailRowFactory factory, TextView titleView, View rootView) {
    this.factory = factory;
    this.titleView = titleView;
    this.rootView = rootView;
  }

  @Override
  public View bindItem(int position, Object item) {
    // A non-Playlist item throws ClassCastException here.
    Playlist playlist = (Playlist) item;
    if (titleView != null) {
      titleView.setText(playlist.title);
    }
    return rootView;
  }
}

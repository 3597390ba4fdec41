/*
 * Lists an artist's tracks as rows built by the given item factory; new pairs are appended as
 * further pages arrive.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.content.Context;

import java.util.List;

/** An artist's tracks, each a pair of the track (a MusicVideo) and its Video. */
public final class TrackListAdapter extends CompositeListAdapter {

  public TrackListAdapter(Context context, int layoutResId, ArtistTrackItemFactory factory) {
    super(context, layoutResId, factory);
  }

  /** Adds the pairs after those listed. */
  public void appendItems(List pairs) {
    // Appends in the given order, keeping the rows already listed.
    addAll(pairs);
  }
}

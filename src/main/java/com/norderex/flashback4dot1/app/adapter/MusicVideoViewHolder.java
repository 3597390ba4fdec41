/*
 * Binds a MusicVideo's track name and formatted duration into text views that are looked up once
 * in the constructor. Each bind returns the same root view. Either text view may be missing from
 * the layout, in which case that field is skipped.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.view.View;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.model.MusicVideo;
import com.norderex.flashback4dot1.core.utils.Util;

final class MusicVideoViewHolder implements ItemBinder {

  final MusicVideoFactory factory;

  private final TextView trackName;
  private final TextView duration;
  private final View view;

  @Override
  public final View bindItem(int position, Object item) {
    // The item must be a MusicVideo; any other type throws ClassCastException.
    MusicVideo musicVideo = (MusicVideo) item;
    if (trackName != null) {
      trackName.setText(musicVideo.trackName);
    }
    if (duration != null) {
      duration.setText(Util.formatDuration(musicVideo.duration));
    }
    return view;
  }

  /**
   * view is kept as the root that bindItem returns.
   */
  MusicVideoViewHolder(MusicVideoFactory factory, View view) {
    this.factory = factory;
    this.view = view;
    trackName = (TextView) view.findViewById(R.id.track_name);
    duration = (TextView) view.findViewById(R.id.duration);
  }

}

package com.norderex.flashback4dot1.app.adapter;

import android.view.View;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.model.MusicVideo;
import com.norderex.flashback4dot1.core.utils.Util;

/**
 * Binds a MusicVideo's track name and duration. Views missing from the layout are skipped.
 */
final class MusicVideoViewHolder implements ItemBinder {

  final MusicVideoFactory factory;

  private final TextView trackName;
  private final TextView duration;
  private final View view;

  @Override
  public final View bindItem(int i, Object obj) {
    MusicVideo mv = (MusicVideo) obj;
    if (trackName != null) {
      trackName.setText(mv.trackName);
    }
    if (duration != null) {
      duration.setText(Util.formatDuration(mv.duration));
    }
    return view;
  }

  /**
   * view1 is kept as the root that bindItem returns.
   */
  MusicVideoViewHolder(MusicVideoFactory musicvideofactory, View view1) {
    factory = musicvideofactory;
    view = view1;
    trackName = (TextView) view1.findViewById(R.id.track_name);
    duration = (TextView) view1.findViewById(R.id.duration);
  }

}

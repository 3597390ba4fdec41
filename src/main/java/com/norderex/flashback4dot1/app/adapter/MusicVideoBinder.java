package com.norderex.flashback4dot1.app.adapter;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.norderex.flashback4dot1.core.model.MusicVideo;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.utils.Preconditions;

/**
 * Music video holder which delegates to a nested holder.
 */
final class MusicVideoBinder implements ItemBinder {

  final MusicVideoFactory parentFactory;

  private final View rootView;
  private final ItemBinder musicVideoBinder;
  private final ItemBinder videoBinder;

  /**
   * Both nested binders share rootView: one binds the music fields, the other comes from the
   * factory's video renderer.
   */
  public MusicVideoBinder(MusicVideoFactory parentFactory, View rootView, ViewGroup parent) {
    this.parentFactory = parentFactory;
    this.rootView = rootView;
    musicVideoBinder = new MusicVideoViewHolder(parentFactory, rootView);
    videoBinder = parentFactory.videoRendererFactory.createRenderer(rootView, parent);
  }

  @Override
  public View bindItem(int position, Object data) {
    @SuppressWarnings("unchecked")
    Pair<MusicVideo, Video> pair = (Pair<MusicVideo, Video>) data;
    // Data must be a Pair of a MusicVideo and a Video. Each half is null-checked with its own
    // message before anything is bound.
    MusicVideo musicVideo = Preconditions.checkNotNull(
        pair.first, "music video cannot be null");
    Video video = Preconditions.checkNotNull(
        pair.second, "video cannot be null");

    // The music video binds first, then the video, both into the same root view.
    musicVideoBinder.bindItem(position, musicVideo);
    videoBinder.bindItem(position, video);
    return rootView;
  }
}

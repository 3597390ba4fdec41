/*
 * Renders music video rows by pairing its own binder with a wrapped video renderer. updateItems
 * hands that renderer only the videos, in list order. Each row gets a MusicVideoBinder built from
 * this factory, the row view and its parent.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.norderex.flashback4dot1.core.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders rows of (MusicVideo, Video) pairs: the track name and length, and the video through the
 * given video renderer.
 */
public final class MusicVideoFactory extends AbstractRendererFactory {

  final ItemRenderer videoRendererFactory;

  public MusicVideoFactory(ItemRenderer videoRendererFactory) {
    this.videoRendererFactory =
        Preconditions.checkNotNull(videoRendererFactory, "videoRendererFactory cannot be null");
  }

  @Override
  public void updateItems(Iterable items) {
    // The video renderer sees the videos, one for each pair and in the same order.
    List videos = new ArrayList();
    for (Object item : items) {
      // Each item must be a Pair, and its second element is what the video renderer sees.
      videos.add(((Pair) item).second);
    }
    videoRendererFactory.updateItems(videos);
  }

  @Override
  public ItemBinder createRenderer(View view, ViewGroup parent) {
    return new MusicVideoBinder(this, view, parent);
  }
}

/*
 * Links the subscribe renderer back to this adapter at construction, so the renderer can redraw
 * the whole list once subscription states have loaded.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.content.Context;

/**
 * The channel store list: channel rows with subscribe buttons, redrawn when the subscription
 * states have loaded.
 */
public final class ChannelStoreAdapter extends CompositeListAdapter {

  public ChannelStoreAdapter(Context context, int layoutResId, ItemRenderer renderer,
      ChannelStoreItemRendererFactory subscribeRenderer) {
    super(context, layoutResId, renderer);
    subscribeRenderer.adapter = this;
  }
}

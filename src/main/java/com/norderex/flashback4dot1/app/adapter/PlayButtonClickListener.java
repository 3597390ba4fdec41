/*
 * Handles taps on a remote queue row's play button: the video id stored in the button's tag is
 * sent to the remote control to play, then the tap is tracked as an analytics event.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.view.View;

final class PlayButtonClickListener implements View.OnClickListener {
  final RemoteQueueItemHolder holder;
  final RemoteQueueItemFactory parentFactory;

  PlayButtonClickListener(RemoteQueueItemHolder holder, RemoteQueueItemFactory parentFactory) {
    this.holder = holder;
    this.parentFactory = parentFactory;
  }

  @Override
  public void onClick(View v) {
    holder.parentFactory.remoteControl.playVideo((String) v.getTag());
    holder.parentFactory.analytics.trackEvent("RemoteQueuePlayVideo");
  }
}

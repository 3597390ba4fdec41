/*
 * Creates RemoteQueueItemHolder binders for rows of the remote playback queue and holds what they
 * share: the activity, the remote control, analytics, and one VideoContextualMenuRendererFactory
 * for each row's inner binder.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.norderex.flashback4dot1.app.remote.RemoteControl;
import com.norderex.flashback4dot1.app.ui.ContextMenuHelper;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.utils.Preconditions;

public final class RemoteQueueItemFactory extends AbstractRendererFactory {

  final RemoteControl remoteControl;
  final VideoContextualMenuRendererFactory queueItemRenderer;
  final Activity activity;
  final Analytics analytics;

  public RemoteQueueItemFactory(
      Activity activity,
      RemoteControl remoteControl,
      ContextMenuHelper contextMenuHelper,
      Analytics analytics) {
    // Activity, remote control and analytics are null-checked; the context menu helper is passed
    // on without a check.
    this.activity = Preconditions.checkNotNull(activity, "activity can not be null");
    this.remoteControl =
        Preconditions.checkNotNull(remoteControl, "remoteControl can not be null");
    this.queueItemRenderer = new VideoContextualMenuRendererFactory(contextMenuHelper);
    this.analytics = Preconditions.checkNotNull(analytics, "analytics can not be null");
  }

  @Override
  public ItemBinder createRenderer(View view, ViewGroup viewGroup) {
    // Each call makes a new holder, which adds its own overlay, play button and time bar to the
    // view.
    return new RemoteQueueItemHolder(this, view, viewGroup);
  }
}

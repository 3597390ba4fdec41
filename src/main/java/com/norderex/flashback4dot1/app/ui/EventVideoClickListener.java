/*
 * Opens whatever an event in a list points at when the user taps it. It passes requireVideo false
 * to the base controller, so every event with an action is accepted, and onEventClicked chooses
 * between opening a video and opening a channel, logging video clicks with their list position.
 */
package com.norderex.flashback4dot1.app.ui;

import android.app.Activity;

import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.Analytics.VideoCategory;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.adapter.EventAdapter;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.Referrer;
import com.norderex.flashback4dot1.core.model.Event;
import com.norderex.flashback4dot1.core.ui.CustomListView;
import com.norderex.flashback4dot1.core.utils.Preconditions;

/**
 * Handles clicks on events by opening the target of the clicked event.
 */
public final class EventVideoClickListener extends BaseEventListController {

  private final Navigator navigator;
  private final Analytics analytics;
  /**
   * Category under which video clicks are logged, together with the clicked position.
   */
  private final VideoCategory logCategory;
  private final Referrer referrer;

  public EventVideoClickListener(Activity activity, Navigator navigator,
      CustomListView lv, EventAdapter adapter, GDataClient gdataClient,
      ErrorHelper errorHelper, Analytics analytics,
      VideoCategory logCategory, Referrer referrer, boolean isStreamsActivity) {
    super(activity, lv, adapter, gdataClient, errorHelper, false);
    this.navigator = Preconditions.checkNotNull(navigator, "navigation cannot be null");
    this.analytics = Preconditions.checkNotNull(analytics, "analytics may not be null");
    this.logCategory = Preconditions.checkNotNull(logCategory, "logCategory may not be null");
    this.referrer = Preconditions.checkNotNull(referrer, "referrer cannot be null");

    if (adapter instanceof ClickableAdapter) {
      ((ClickableAdapter) adapter).setOnItemClickListener(this);
    } else {
      listView.setOnItemClickListener(this);
    }
  }

  @Override
  public final void onEventClicked(Event event, int position) {
    if (event.targetIsVideo()) {
      // A video target whose video is null is ignored: nothing is logged and nothing opens.
      if (event.targetVideo != null) {
        analytics.logCategoryClick(logCategory, position);
        navigator.openVideo(event.target, false, referrer);
      }
    } else {
      // Every non-video target is opened as a channel using the same target value.
      navigator.openChannel(event.target);
    }
  }
}

/*
 * Loads one or more video feeds into a paged list, keeping only Video items and, when asked, only
 * playable ones. Each tap on a video is logged with the category and position, then opened through
 * the navigator. start() resets the list, and request() then loads the first page of each feed.
 */
package com.norderex.flashback4dot1.app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.adapter.EventAdapter;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.async.RequestDispatcher;
import com.norderex.flashback4dot1.core.loader.Referrer;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.ui.BaseEventList;
import com.norderex.flashback4dot1.core.ui.PagedListView;

/** Loads feeds of videos into a list; a click plays the video and is recorded. */
public final class VideoListRequester extends BaseEventList
    implements AdapterView.OnItemClickListener {
  private final boolean playableOnly;
  private final Navigator navigator;
  private final boolean authenticate;
  private final Referrer referrer;
  private final Analytics analytics;
  private final Analytics.VideoCategory category;

  /**
   * @param playableOnly whether only videos that can be played are listed
   * @param authenticate whether a clicked video is opened with the user's sign-in
   */
  public VideoListRequester(Activity activity, PagedListView listView, EventAdapter adapter,
      final RequestDispatcher dispatcher, ErrorHelper errorHelper, boolean playableOnly,
      Navigator navigator, boolean authenticate, Referrer referrer, Analytics analytics,
      Analytics.VideoCategory category) {
    // Adapts the RequestDispatcher to the superclass's request argument by forwarding each key and
    // callback unchanged.
    super(activity, listView, adapter, (key, callback) -> dispatcher.request(key, callback),
        errorHelper);
    this.playableOnly = playableOnly;
    this.navigator = navigator;
    this.authenticate = authenticate;
    this.referrer = referrer;
    this.analytics = analytics;
    this.category = category;
    // Registered on the list view, so positions are the list's own, headers included.
    listView.setOnItemClickListener(this);
  }

  /** A new list starts: the old items go and progress shows until request() is called. */
  public void start() {
    initialize();
  }

  /** Loads the first page of each feed, in order. */
  public void request(GDataRequest[] requests) {
    load(requests);
  }

  @Override
  public boolean accept(Object item) {
    // Items that are not Videos are always rejected. With playableOnly, a video passes only when
    // its state is PLAYABLE.
    return item instanceof Video
        && (!playableOnly || ((Video) item).state == Video.State.PLAYABLE);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Looked up through the AdapterView, so a header or footer row yields no Video and the tap is
    // ignored.
    Object item = parent.getItemAtPosition(position);
    if (item instanceof Video) {
      // Unlike VideoListController, there is no null check here, so analytics and category must be
      // given.
      analytics.logCategoryClick(category, position);
      navigator.openVideo(((Video) item).id, authenticate, referrer);
    }
  }
}

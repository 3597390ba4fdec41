/*
 * Shows a connected TV's queue as a list of videos and opens the one tapped. setItems turns the
 * queued ids into one batch request that the base list loads. onPageLoaded then keeps only the
 * entries that resolved to videos before the base list shows them. This object is the adapter's
 * click listener, and taps are resolved through the wrapped adapter's items.
 */
package com.norderex.flashback4dot1.app.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.Referrers;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.AsyncRequestQueue;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.async.GDataRequestFactory;
import com.norderex.flashback4dot1.core.model.BatchEntry;
import com.norderex.flashback4dot1.core.model.Page;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.ui.BaseEventList;
import com.norderex.flashback4dot1.core.ui.CustomListView;

import java.util.ArrayList;
import java.util.List;

/** The videos queued on the connected TV, by id; a tap opens one here. */
public final class QueueController extends BaseEventList
    implements AdapterView.OnItemClickListener {
  private final ClickableAdapter adapter;
  private final Navigator navigator;
  private final Analytics analytics;
  private final GDataRequestFactory requestFactory = new GDataRequestFactory();

  public QueueController(Activity activity, CustomListView listView, ClickableAdapter adapter,
      AsyncRequestQueue queue, ErrorHelper errorHelper, Navigator navigator,
      Analytics analytics) {
    super(activity, listView, adapter, queue, errorHelper);
    this.adapter = adapter;
    this.navigator = navigator;
    this.analytics = analytics;
    adapter.setOnItemClickListener(this);
  }

  /** Shows the videos of these ids, in this order; videos that are gone are left out. */
  public void setItems(List videoIds) {
    // An empty queue just clears the list; no request is sent.
    if (videoIds.isEmpty()) {
      clear();
      return;
    }
    // One request covers all ids, joined by commas: ids a, b and c give ids=a,b,c on
    // /videos/batch.
    load(new GDataRequest[] {requestFactory.createRequest(GDataRequestFactory
        .api("/videos/batch").appendQueryParameter("ids", TextUtils.join(",", videoIds))
        .build())});
  }

  /** The page holds one batch entry per id. */
  @Override
  public void onPageLoaded(GDataRequest request, Page page) {
    List videos = new ArrayList();
    for (Object entry : page.entries) {
      // Entries whose value is not a Video are skipped, so three ids may show only two videos.
      if (((BatchEntry) entry).value instanceof Video) {
        videos.add(((BatchEntry) entry).value);
      }
    }
    // The base list receives a page rebuilt from the videos alone, in the order of the batch.
    super.onPageLoaded(request, new Page.Builder().entries(videos).build());
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The position is read from the wrapped adapter, the one that holds the videos.
    Video video = (Video) adapter.getWrappedAdapter().getItem(position);
    analytics.trackEvent("RemoteQueueOpenVideo");
    navigator.openVideo(video.id, false, Referrers.REMOTE_CONTROL_BAR);
  }
}

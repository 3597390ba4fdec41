/*
 * Shows live events in three tabs and keeps them current while the screen is visible. onCreate
 * pairs each tab with a filter and a feed request, storing them at matching positions in two
 * lists, then loads every tab once. While the screen is resumed, a handler reruns the load every
 * minute; onPause removes the pending run, so nothing reloads while the screen is paused.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.Referrers;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.async.GDataRequestFactory;
import com.norderex.flashback4dot1.core.async.GDataRequestFactory.LiveFeed;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.model.LiveEvent;
import com.norderex.flashback4dot1.core.utils.Predicate;

import java.util.ArrayList;
import java.util.List;

/** The live events in three tabs (live now, upcoming, completed), reloaded every 60 s. */
public class LiveActivity extends TabbedActivity {
  /**
   * 60 * 1000 ms, which is 60 seconds between reloads.
   */
  private static final long REFRESH_INTERVAL_MS = 60 * 1000;

  private final Handler handler = new Handler();
  /**
   * liveTabs and requests are parallel lists: the tab at index i loads the request at index i, so
   * addLiveTab must append to both together.
   */
  private final List<LiveEventsTab> liveTabs = new ArrayList<LiveEventsTab>();
  private final List<GDataRequest> requests = new ArrayList<GDataRequest>();
  /**
   * Reloads and then posts itself again, so one post from onResume keeps the cycle going until
   * onPause removes it.
   */
  private final Runnable refresh = new Runnable() {
    @Override
    public void run() {
      load();
      handler.postDelayed(this, REFRESH_INTERVAL_MS);
    }
  };
  private GDataClient gdataClient;
  private ImageClient imageClient;
  private ErrorHelper errorHelper;

  public static Intent createIntent(Context context) {
    return new Intent(context, LiveActivity.class);
  }

  @Override
  protected void bindApplication(YouTubeApplication application) {
    super.bindApplication(application);
    gdataClient = application.getGDataClient();
    imageClient = application.getImageClient();
    errorHelper = application.getErrorHelper();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.live_activity);
    setActionBarTitle(R.string.live_category);
    setupWorkspace(0);
    GDataRequestFactory factory = gdataClient.getRequestFactory();
    addLiveTab(R.id.live_now, new LiveNowFilter(this), factory.liveFeedRequest(LiveFeed.LIVE_NOW));
    addLiveTab(R.id.upcoming, new Predicate() {
      @Override
      public boolean apply(Object event) {
        // The predicate is given LiveEvent objects; only upcoming ones pass.
        return ((LiveEvent) event).isUpcoming();
      }
    }, factory.liveFeedRequest(LiveFeed.UPCOMING));
    addLiveTab(R.id.completed, new CompletedVideoFilter(this),
        factory.liveFeedRequest(LiveFeed.RECENTLY_BROADCASTED));
    // Initial load; the first timed reload comes a full interval after onResume, not straight
    // away.
    load();
  }

  private void addLiveTab(int listViewId, Predicate filter, GDataRequest request) {
    LiveEventsTab tab = new LiveEventsTab(this, listViewId, gdataClient, imageClient,
        getNavigator(), Referrers.BROWSE, filter, errorHelper);
    addTab(tab);
    liveTabs.add(tab);
    requests.add(request);
  }

  /** Loads each tab's feed afresh: events change state and the dates are shown anew. */
  private void load() {
    for (int i = 0; i < liveTabs.size(); i++) {
      liveTabs.get(i).loadRequest(requests.get(i));
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Delayed by a full interval because onCreate already loaded; when the user returns to the
    // screen, the tabs keep their old data until this reload runs.
    handler.postDelayed(refresh, REFRESH_INTERVAL_MS);
  }

  @Override
  protected void onPause() {
    // Removing the callback ends the cycle, so hidden tabs are not reloaded.
    handler.removeCallbacks(refresh);
    super.onPause();
  }
}

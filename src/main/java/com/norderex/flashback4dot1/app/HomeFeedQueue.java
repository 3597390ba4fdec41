/*
 * Wraps the data client's requester. Each home feed request gets the region added to its address
 * unless it already has one. When a signed-in request succeeds, every returned video is recorded
 * in the shared map with the home-feed hint before the caller's callback runs. The caller always
 * gets back the key it passed, not the regional copy, on success and on error alike.
 */
package com.norderex.flashback4dot1.app;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.adapter.ReferrerHint;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncRequestQueue;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.model.Page;
import com.norderex.flashback4dot1.core.model.Video;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads the home feed's pages for one region through the data API client, and keeps the row hint
 * of each video that came from the user's recommendations, by video id.
 */
public final class HomeFeedQueue implements AsyncRequestQueue {
  private final GDataClient gdataClient;
  private final String region;
  /**
   * A raw map from video id to hint, which this class only adds to; a video returned again just
   * gets its hint replaced.
   */
  private final ConcurrentHashMap sources = new ConcurrentHashMap();

  public HomeFeedQueue(GDataClient gdataClient, String region) {
    this.gdataClient = gdataClient;
    this.region = region;
  }

  /** Video id to its {@link ReferrerHint}. */
  public ConcurrentHashMap getSources() {
    return sources;
  }

  @Override
  public void request(Object key, AsyncCallback callback) {
    // The key must be a GDataRequest; any other key type fails here with a ClassCastException.
    GDataRequest request = (GDataRequest) key;
    // A next page's address already names the region.
    GDataRequest regional = request.uri.getQueryParameter("region") != null ? request
        : GDataRequest.withUri(
            request.uri.buildUpon().appendQueryParameter("region", region).build(), request);
    gdataClient.getRequester().request(regional, new AsyncCallback() {
      @Override
      public void onSuccess(Object ignored, Object result) {
        // Pages fetched without user auth leave the map unchanged; the result is cast to Page and
        // each entry to Video.
        if (request.userAuth != null) {
          for (Object video : ((Page) result).entries) {
            sources.put(((Video) video).id,
                new ReferrerHint(R.string.home_feed_recommended_hint, Referrers.HOME_FEED));
          }
        }
        callback.onSuccess(request, result);
      }

      @Override
      public void onError(Object ignored, Exception exception) {
        callback.onError(request, exception);
      }
    });
  }
}

/*
 * Fetches the optional ad to play before a video, one request per video id. requestAd passes the
 * id and callback to a requester built from the superclass's helpers. That requester turns the id
 * into an HTTP GET and parses the response into a VastAd. Parsing is lenient: absent fields become
 * null, zero, false or empty lists rather than failures.
 */
package com.norderex.flashback4dot1.core.player;

import android.net.Uri;

import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncRequestQueue;
import com.norderex.flashback4dot1.core.loader.AbstractCachingLoader;
import com.norderex.flashback4dot1.core.model.VastAd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/** The ad service's client: the ad to play before a video, if it has one. */
public final class PlaybackClient extends AbstractCachingLoader {
  /**
   * Base used when the flashback.server system property is unset.
   */
  private static final String DEFAULT_BASE = "https://ads.invalid";

  private final AsyncRequestQueue ads;

  public PlaybackClient(Executor executor, HttpClient httpClient) {
    super(executor, httpClient, null);
    // The base is read on each request, not once, so a changed system property applies to the next
    // ad. The path is replaced by /ads and the id goes into the video parameter; for example, id
    // abc gives base/ads?video=abc.
    ads = newAsyncRequester(newHttpRequester(
        key -> new HttpGet(Uri.parse(System.getProperty("flashback.server", DEFAULT_BASE))
            .buildUpon().path("/ads").appendQueryParameter("video", (String) key).build()
            .toString()),
        PlaybackClient::vastAd));
  }

  /**
   * Delivers the video's {@link VastAd}, or null when it has none: {@code GET /ads?video=ID} under
   * the server base answers a JSON object with VastAd's field names, or nothing (204).
   */
  public void requestAd(String videoId, AsyncCallback callback) {
    ads.request(videoId, callback);
  }

  private static VastAd vastAd(Object response) throws Exception {
    HttpEntity entity = ((HttpResponse) response).getEntity();
    // A response without a body, such as 204, means the video has no ad and yields null rather
    // than an error.
    if (entity == null) {
      return null;
    }
    JSONObject o = new JSONObject(EntityUtils.toString(entity, "UTF-8"));
    // optString with a null fallback keeps missing strings null; a missing duration reads as 0 and
    // the ping flag as false.
    return new VastAd.Builder().title(o.optString("title", null))
        .adVideoId(o.optString("adVideoId", null))
        .originalVideoId(o.optString("originalVideoId", null)).duration(o.optInt("duration"))
        .shouldPingVssOnEngaged(o.optBoolean("shouldPingVssOnEngaged"))
        .impressionUris(uris(o, "impressionUris")).startPingUris(uris(o, "startPingUris"))
        .firstQuartilePingUris(uris(o, "firstQuartilePingUris"))
        .midpointPingUris(uris(o, "midpointPingUris"))
        .thirdQuartilePingUris(uris(o, "thirdQuartilePingUris"))
        .completePingUris(uris(o, "completePingUris")).pausePingUris(uris(o, "pausePingUris"))
        .resumePingUris(uris(o, "resumePingUris")).closePingUris(uris(o, "closePingUris"))
        .engagedViewPingUris(uris(o, "engagedViewPingUris"))
        .clickthroughPingUris(uris(o, "clickthroughPingUris"))
        .skipPingUris(uris(o, "skipPingUris")).skipShownPingUris(uris(o, "skipShownPingUris"))
        .videoTitleClickedPingUris(uris(o, "videoTitleClickedPingUris")).build();
  }

  private static List<Uri> uris(JSONObject o, String key) {
    List<Uri> uris = new ArrayList<>();
    JSONArray array = o.optJSONArray(key);
    // A missing or non-array key leaves the list empty, so the builder always gets a list rather
    // than null.
    for (int i = 0; array != null && i < array.length(); i++) {
      uris.add(Uri.parse(array.optString(i)));
    }
    return uris;
  }
}

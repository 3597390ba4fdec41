// Stands in for the ad service: a plain ad for the videos that the data file marks.
package com.norderex.flashback4dot1.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Serves GET /ads?video=ID: the ad of a video with an "ad" mark (its ad's video id); else 204. */
final class AdHandler implements HttpHandler {
  private static final String[] EVENTS = {"impression", "start", "firstQuartile", "midpoint",
      "thirdQuartile", "complete", "pause", "resume", "close", "engagedView", "clickthrough",
      "skip", "skipShown", "videoTitleClicked"};

  private final DataApiServer server;

  AdHandler(DataApiServer server) {
    this.server = server;
  }

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    try {
      String query = exchange.getRequestURI().getRawQuery();
      String videoId = query == null || !query.startsWith("video=") ? ""
          : URLDecoder.decode(query.substring("video=".length()), "UTF-8");
      JSONObject video = find(videoId);
      String adVideoId = video == null ? null : video.optString("ad", null);
      JSONObject adVideo = adVideoId == null ? null : find(adVideoId);
      if (adVideo == null) {
        exchange.sendResponseHeaders(204, -1);
        return;
      }
      JSONObject ad = new JSONObject().put("title", adVideo.getString("title"))
          .put("adVideoId", adVideoId).put("originalVideoId", videoId)
          .put("duration", adVideo.getInt("duration"));
      for (String event : EVENTS) {
        // Each tracking URI points back at this stub's own /ping/ad path, carrying the requested
        // video's id, so DataApiServer records the ping instead of any ad service counting it.
        ad.put(event.equals("impression") ? "impressionUris" : event + "PingUris", new JSONArray()
            .put(server.baseUrl() + "/ping/ad/" + event + "?v=" + videoId));
      }
      byte[] body = ad.toString().getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    } catch (JSONException e) {
      exchange.sendResponseHeaders(500, -1);
    } finally {
      exchange.close();
    }
  }

  private JSONObject find(String videoId) throws JSONException {
    for (JSONObject video : DataStore.objects(server.data().getJSONArray("videos"))) {
      if (video.getString("id").equals(videoId)) {
        return video;
      }
    }
    return null;
  }
}

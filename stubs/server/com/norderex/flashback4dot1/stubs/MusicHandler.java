// Stands in for the music service: artist bundles and music video data, in protobuf.
package com.norderex.flashback4dot1.stubs;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.norderex.flashback4dot1.core.model.proto.Artist;
import com.norderex.flashback4dot1.core.model.proto.MobileArtistBundle;
import com.norderex.flashback4dot1.core.model.proto.MobileGetArtistOneCallRequest;
import com.norderex.flashback4dot1.core.model.proto.MobileGetMusicVideoDataRequest;
import com.norderex.flashback4dot1.core.model.proto.MobileNusic$MobileGetMusicVideoDataResponse;
import com.norderex.flashback4dot1.core.model.proto.MobileNusic$MobileMusicVideoData;
import com.norderex.flashback4dot1.core.model.proto.RelatedArtist;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves POST /music/artist (a MobileGetArtistOneCallRequest, answered with a MobileArtistBundle)
 * and POST /music/videos (a MobileGetMusicVideoDataRequest) from the seed's artists.
 */
final class MusicHandler implements HttpHandler {
  private final JSONObject seed;

  MusicHandler(DataApiServer server) {
    this.seed = server.data();
  }

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    try {
      String path = exchange.getRequestURI().getPath();
      MessageLite reply = null;
      if (path.equals("/music/artist")) {
        reply = bundle(MobileGetArtistOneCallRequest.parseFrom(exchange.getRequestBody()));
      } else if (path.equals("/music/videos")) {
        reply = videos(MobileGetMusicVideoDataRequest.parseFrom(exchange.getRequestBody()));
      }
      send(exchange, reply == null ? 404 : 200, reply == null ? new byte[0] : reply.toByteArray());
    } catch (InvalidProtocolBufferException | JSONException e) {
      send(exchange, 400, new byte[0]);
    } finally {
      exchange.close();
    }
  }

  /** The artist's tracks, mix and related artists, or null for an unknown artist. */
  private MessageLite bundle(MobileGetArtistOneCallRequest request) throws JSONException {
    JSONObject artist = find("artists", request.getArtistId());
    if (artist == null) {
      return null;
    }
    MobileArtistBundle.MobileArtistBundleBuilder bundle =
        MobileArtistBundle.newBuilder()
            .setMainArtist(Artist.newBuilder()
                .setArtistId(artist.getString("id")).setArtistName(artist.getString("name"))
                .setBiography(artist.optString("biography")).build())
            .setBundleForCountry(request.getCountryCode());
    for (String id : DataStore.strings(artist.getJSONArray("related"))) {
      bundle.addRelatedArtist(RelatedArtist.newBuilder()
          .setArtistId(id).setArtistName(find("artists", id).getString("name")).build());
    }
    for (JSONObject track : DataStore.objects(artist.getJSONArray("tracks"))) {
      bundle.addArtistTrack(track(artist, track));
    }
    for (String videoId : DataStore.strings(artist.getJSONArray("mix"))) {
      bundle.addMixTrack(track(videoId));
    }
    return bundle.build();
  }

  /** The music data of those of the videos that are tracks of an artist. */
  private MessageLite videos(MobileGetMusicVideoDataRequest request) throws JSONException {
    MobileNusic$MobileGetMusicVideoDataResponse.MobileGetMusicVideoDataResponseBuilder response =
        MobileNusic$MobileGetMusicVideoDataResponse.newBuilder();
    for (int i = 0; i < request.getVideoIdCount(); i++) {
      MobileNusic$MobileMusicVideoData track = track(request.getVideoId(i));
      if (track != null) {
        response.addMusicVideo(track);
      }
    }
    return response.build();
  }

  /** The track of the video, from whichever artist has it, or null. */
  private MobileNusic$MobileMusicVideoData track(String videoId) throws JSONException {
    for (JSONObject artist : DataStore.objects(seed.getJSONArray("artists"))) {
      for (JSONObject track : DataStore.objects(artist.getJSONArray("tracks"))) {
        if (track.getString("videoId").equals(videoId)) {
          return track(artist, track);
        }
      }
    }
    return null;
  }

  private MobileNusic$MobileMusicVideoData track(JSONObject artist, JSONObject track)
      throws JSONException {
    String videoId = track.getString("videoId");
    return MobileNusic$MobileMusicVideoData.newBuilder().setEncryptedId(videoId)
        .setArtistId(artist.getString("id")).setArtistName(artist.getString("name"))
        .setTrackId(track.getString("trackId")).setTrackName(track.getString("trackName"))
        .setLicensed(track.optBoolean("licensed"))
        .setVideoLengthInSeconds(find("videos", videoId).getInt("duration")).build();
  }

  /** The entry of the seed list with the id, or null. */
  private JSONObject find(String list, String id) throws JSONException {
    for (JSONObject entry : DataStore.objects(seed.getJSONArray(list))) {
      if (entry.getString("id").equals(id)) {
        return entry;
      }
    }
    return null;
  }

  private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", "application/x-protobuf");
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    if (body.length > 0) {
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    }
  }
}

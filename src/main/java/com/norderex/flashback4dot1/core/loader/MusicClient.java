/*
 * Fetches artist bundles and music video data from the music service with protobuf POSTs. Each
 * queue is built in layers: an HTTP requester, then a hop onto the executor, then a two-hour
 * cache. The two caches are linked: when an artist bundle arrives, its tracks are written into the
 * music video cache, so later single-video requests can be answered without a call. Callers
 * receive results either raw through AsyncCallback or through Callback, where a music video result
 * is wrapped in an Optional.
 */
package com.norderex.flashback4dot1.core.loader;

import com.google.protobuf.MessageLite;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncRequestQueue;
import com.norderex.flashback4dot1.core.async.Callback;
import com.norderex.flashback4dot1.core.async.Optional;
import com.norderex.flashback4dot1.core.async.Timestamped;
import com.norderex.flashback4dot1.core.cache.MemoryCache;
import com.norderex.flashback4dot1.core.model.ArtistBundle;
import com.norderex.flashback4dot1.core.model.MusicVideo;
import com.norderex.flashback4dot1.core.model.proto.MobileArtistBundle;
import com.norderex.flashback4dot1.core.model.proto.MobileGetArtistOneCallRequest;
import com.norderex.flashback4dot1.core.model.proto.MobileGetMusicVideoDataRequest;
import com.norderex.flashback4dot1.core.model.proto.MobileNusic$MobileGetMusicVideoDataResponse;
import com.norderex.flashback4dot1.core.model.proto.MobileNusic$MobileMusicVideoData;
import com.norderex.flashback4dot1.core.model.proto.RelatedArtist;
import com.norderex.flashback4dot1.core.utils.Preconditions;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.Executor;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

/**
 * The music client: artist bundles and music videos from the music service, in 2-hour memory
 * caches; an artist's bundle also caches each of its music videos.
 */
public final class MusicClient extends AbstractCachingLoader {
  // The service, under the server base: POST /music/artist takes a MobileGetArtistOneCallRequest
  // and answers a MobileArtistBundle; POST /music/videos takes a MobileGetMusicVideoDataRequest
  // and answers a MobileGetMusicVideoDataResponse, which leaves out videos that are not music.
  private static final String DEFAULT_BASE = "https://music.invalid";
  /**
   * Two hours in milliseconds: 2 × 60 × 60 × 1000.
   */
  private static final long TTL_MS = 7200000L;

  private final AsyncRequestQueue artistLoader;
  private final AsyncRequestQueue musicVideoLoader;

  /**
   * @param countryCode the country whose catalog is asked for, e.g. "US"
   */
  public MusicClient(Executor executor, HttpClient httpClient, String countryCode) {
    // No cache path is given, so this client has no disk cache.
    super(executor, httpClient, null);
    // Checked up front because the request lambdas below capture countryCode for every request.
    Preconditions.checkNotNull(countryCode, "countryCode cannot be null");
    // Music videos are cached by videoId as a MusicVideo, or null for a video that is not music.
    MemoryCache musicVideos = newMemoryCache(100);
    // Each request asks for exactly one video id, and firstMusicVideo reads the answer.
    musicVideoLoader = newCachingRequester(musicVideos, newAsyncRequester(newHttpRequester(
        key -> post("/music/videos", MobileGetMusicVideoDataRequest.newBuilder()
            .setCountryCode(countryCode).addVideoId((String) key).build()),
        MusicClient::firstMusicVideo)), TTL_MS);

    // Left synchronous on purpose; the async wrapper below runs both this requester and the cache
    // population on an executor thread.
    AsyncRequestQueue artists = newHttpRequester(
        key -> post("/music/artist", MobileGetArtistOneCallRequest.newBuilder()
            .setArtistId((String) key).setCountryCode(countryCode).build()),
        MusicClient::artistBundle);
    ArtistBundleEntryWriter writer = new ArtistBundleEntryWriter();
    artistLoader = newCachingRequester(newMemoryCache(20), newAsyncRequester(
        (key, callback) -> artists.request(key, new AsyncCallback() {
          @Override
          public void onSuccess(Object request, Object bundle) {
            // Before answering, the bundle's tracks are written into the music video cache,
            // stamped with the current clock time so they age from the moment of the fetch.
            writer.populate(key, new Timestamped(bundle, clock.now()), musicVideos);
            // Reports the key this lambda received rather than the request the inner requester
            // echoes back.
            callback.onSuccess(key, bundle);
          }

          @Override
          public void onError(Object request, Exception exception) {
            callback.onError(key, exception);
          }
        })), TTL_MS);
  }

  /**
   * Delivers an {@link Optional} of the video's {@link MusicVideo}, empty when it is not music.
   */
  public void requestMusicVideo(String videoId, Callback callback) {
    // Passing true makes toCallback wrap the result, so a null result for a video that is not
    // music arrives as new Optional(null).
    musicVideoLoader.request(videoId, toCallback(callback, true));
  }

  /**
   * Delivers the artist's {@link ArtistBundle} (not wrapped: a bundle is never empty).
   */
  public void requestArtist(String artistId, Callback callback) {
    artistLoader.request(artistId, toCallback(callback, false));
  }

  /**
   * Delivers the artist's {@link ArtistBundle} to onSuccess.
   */
  public void requestArtistTape(String artistId, AsyncCallback callback) {
    // Same cached queue as requestArtist, but the bundle reaches the AsyncCallback as is.
    artistLoader.request(artistId, callback);
  }

  private static AsyncCallback toCallback(Callback callback, boolean optional) {
    return new AsyncCallback() {
      @Override
      public void onSuccess(Object request, Object result) {
        callback.onResult(request, optional ? new Optional(result) : result);
      }

      @Override
      public void onError(Object request, Exception exception) {
        callback.onError(request, exception);
      }
    };
  }

  private static HttpPost post(String path, MessageLite message) {
    // The server base comes from the flashback.server property, read on each request, and the path
    // is appended as plain text, e.g. the base followed by /music/artist.
    HttpPost post = new HttpPost(System.getProperty("flashback.server", DEFAULT_BASE) + path);
    ByteArrayEntity body = new ByteArrayEntity(message.toByteArray());
    // This content type tells the service that the body is a serialized protobuf message.
    body.setContentType("application/x-protobuf");
    post.setEntity(body);
    return post;
  }

  private static InputStream content(Object response) throws Exception {
    // The parsers below read this stream while the requester still holds the entity, before it is
    // consumed.
    return ((HttpResponse) response).getEntity().getContent();
  }

  private static MusicVideo firstMusicVideo(Object response) throws Exception {
    List videos = MobileNusic$MobileGetMusicVideoDataResponse.parseFrom(content(response))
        .getMusicVideoList();
    // Only the first video is used because each request carries one id. An empty list means the
    // video is not music and gives null.
    return videos.isEmpty() ? null : musicVideo((MobileNusic$MobileMusicVideoData) videos.get(0));
  }

  private static ArtistBundle artistBundle(Object response) throws Exception {
    MobileArtistBundle proto =
        MobileArtistBundle.parseFrom(content(response));
    ArtistBundle.Builder bundle = new ArtistBundle.Builder();
    // Artist tracks, mix tracks and related artists are added in the order the service lists them.
    for (Object track : proto.getArtistTrackList()) {
      bundle.addArtistTrack(musicVideo((MobileNusic$MobileMusicVideoData) track));
    }
    for (Object track : proto.getMixTrackList()) {
      bundle.addMixTrack(musicVideo((MobileNusic$MobileMusicVideoData) track));
    }
    for (Object related : proto.getRelatedArtistList()) {
      RelatedArtist artist =
          (RelatedArtist) related;
      bundle.addRelatedArtist(new ArtistBundle.Related.Builder().id(artist.getArtistId())
          .name(artist.getArtistName()).build());
    }
    return bundle.build();
  }

  private static MusicVideo musicVideo(MobileNusic$MobileMusicVideoData data) {
    // The proto's encrypted id becomes the model's videoId, and the duration stays in seconds.
    return new MusicVideo.Builder().videoId(data.getEncryptedId()).trackId(data.getTrackId())
        .trackName(data.getTrackName()).artistId(data.getArtistId())
        .artistName(data.getArtistName()).duration(data.getVideoLengthInSeconds()).build();
  }
}

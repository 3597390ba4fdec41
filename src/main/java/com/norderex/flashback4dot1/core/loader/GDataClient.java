/*
 * Sends every data API call through a few request queues. Each queue pairs an HTTP sender on the
 * shared executor with one response converter: pages, single entries, entry lists, playlists or
 * subscription links. Reads become GDataRequests made by the request factory; changes become
 * Change objects sent with the caller's auth through the entries queue. Public pages, profiles and
 * categories sit behind memory caches. Any successful change replaces the public page cache with
 * an empty one, so later reads see it. Callbacks always receive the GDataRequest, never the
 * Change, as their request.
 */
package com.norderex.flashback4dot1.core.loader;

import android.net.Uri;
import android.text.TextUtils;

import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncRequestQueue;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.async.GDataRequestFactory;
import com.norderex.flashback4dot1.core.async.GDataResponseException;
import com.norderex.flashback4dot1.core.converter.ResponseConverter;
import com.norderex.flashback4dot1.core.converter.http.EntryConverter;
import com.norderex.flashback4dot1.core.converter.http.EntryListConverter;
import com.norderex.flashback4dot1.core.converter.http.PageConverter;
import com.norderex.flashback4dot1.core.converter.http.PlaylistConverter;
import com.norderex.flashback4dot1.core.converter.http.SubscriptionUriConverter;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.model.Video;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.Executor;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/** The data API client: feed queues, single reads and every change the app makes (JSON/HTTP). */
public final class GDataClient extends AbstractCachingLoader {
  /** Public pages are kept this long, or until this client makes a change. */
  private static final long PAGE_TTL_MS = 5 * 60 * 1000L;
  /**
   * Profiles, branding and categories are kept for two hours: 2 × 60 × 60 × 1000 = 7,200,000 ms.
   */
  private static final long PROFILE_TTL_MS = 2 * 60 * 60 * 1000L;
  /**
   * Path of the signed-in user; every own-account address (playlists, favorites, subscriptions,
   * uploads) is built under it.
   */
  private static final String ME = "/users/default";

  /**
   * Exposed through getRequestFactory, so that callers build the same kind of keys the queues
   * expect.
   */
  private final GDataRequestFactory requestFactory = new GDataRequestFactory();
  /**
   * Uncached page reads. Signed-in page requests use this queue, and it is the source behind
   * publicPages.
   */
  private final AsyncRequestQueue pages;
  /**
   * Single-entry reads, and also the queue that every change is sent through.
   */
  private final AsyncRequestQueue entries;
  private final AsyncRequestQueue lists;
  private final AsyncRequestQueue playlists;
  private final AsyncRequestQueue subscriptionUris;
  private final AsyncRequestQueue publicProfiles;
  private final AsyncRequestQueue categories;
  /** Public pages behind a cache, renewed (so emptied) after each change. */
  private volatile AsyncRequestQueue publicPages;

  public GDataClient(Executor executor, HttpClient httpClient) {
    // Passes no CacheDirectory, so this client never has a disk cache.
    super(executor, httpClient, null);
    pages = http(new PageConverter());
    entries = http(new EntryConverter());
    lists = http(new EntryListConverter());
    playlists = http(new PlaylistConverter());
    subscriptionUris = http(new SubscriptionUriConverter());
    // Profiles and branding share one memory cache of 50 in front of the entries queue.
    publicProfiles = newCachingRequester(newMemoryCache(50), entries, PROFILE_TTL_MS);
    // Only four category lists are kept in memory.
    categories = newCachingRequester(newMemoryCache(4), lists, PROFILE_TTL_MS);
    // The same construction is repeated in invalidating, which swaps in a fresh cache after each
    // change.
    publicPages = newCachingRequester(newMemoryCache(50), pages, PAGE_TTL_MS);
  }

  public GDataRequestFactory getRequestFactory() {
    return requestFactory;
  }

  /**
   * Takes a {@link GDataRequest} and gives its {@link com.norderex.flashback4dot1.core.model.Page}.
   * Public pages may come from a short-lived cache; signed-in ones are always read anew.
   */
  public AsyncRequestQueue getRequester() {
    // The queue is chosen per key when the request is made, reading the volatile field, so a
    // request made after a change goes to the fresh cache. A key that is not a GDataRequest throws
    // on the caller's thread.
    return (key, callback) -> (((GDataRequest) key).userAuth == null ? publicPages : pages)
        .request(key, callback);
  }

  /** Like {@link #getRequester()}, but every page is read anew. */
  public AsyncRequestQueue getAuthenticatedRequester() {
    // Returns the uncached queue itself, so public pages asked for here also skip the cache.
    return pages;
  }

  /** A video as the signed-in user sees it (a signed-in read also enters the watch history). */
  public void requestVideo(String videoId, UserAuth userAuth, AsyncCallback callback) {
    // Goes straight to entries, so video reads are never served from a cache.
    entries.request(read(video(videoId), userAuth), callback);
  }

  public void requestPublicVideo(String videoId, AsyncCallback callback) {
    entries.request(read(video(videoId), null), callback);
  }

  /** Several videos at once, as a list of {@code BatchEntry}s in the ids' order. */
  public void requestVideos(List<String> videoIds, AsyncCallback callback) {
    // Ids are joined with commas, so [a, b] gives ids=a,b; an empty list gives an empty ids value.
    lists.request(read(api("/videos/batch").appendQueryParameter("ids",
        TextUtils.join(",", videoIds)), null), callback);
  }

  /** The profile behind a profile link (a video's owner, a subscription's channel...). */
  public void requestUserProfile(Uri profileUri, AsyncCallback callback) {
    // The link is used as given, as an unsigned request through the profile cache.
    publicProfiles.request(requestFactory.createRequest(profileUri), callback);
  }

  public void requestUserProfile(String username, AsyncCallback callback) {
    // Uri.encode also escapes slashes and spaces, so a username always stays one path segment.
    publicProfiles.request(read(api("/users/" + Uri.encode(username)), null), callback);
  }

  /** The signed-in user's own profile. */
  public void requestUserProfile(UserAuth userAuth, AsyncCallback callback) {
    // This request is signed in and uses entries directly, so the user's own profile is never
    // taken from the profile cache.
    entries.request(read(api(ME), userAuth), callback);
  }

  /** A channel's {@code Branding} (banner, its link, featured playlist), shown with its videos. */
  public void requestBranding(String username, AsyncCallback callback) {
    // Branding shares the profile cache and its two-hour life.
    publicProfiles.request(read(api("/users/" + Uri.encode(username) + "/branding"), null),
        callback);
  }

  /** The categories for a language and region, as a list of {@code Category}. */
  public void requestCategories(String language, String region, AsyncCallback callback) {
    categories.request(read(api("/categories").appendQueryParameter("hl", language)
        .appendQueryParameter("region", region), null), callback);
  }

  /** The playlist heading the feed at {@code contentUri}. */
  public void requestPlaylist(Uri contentUri, AsyncCallback callback) {
    playlists.request(requestFactory.createRequest(contentUri), callback);
  }

  public void requestAuthenticatedPlaylist(Uri contentUri, UserAuth userAuth,
      AsyncCallback callback) {
    playlists.request(requestFactory.createAuthenticatedRequest(contentUri, userAuth), callback);
  }

  public void requestPlaylistById(String playlistId, AsyncCallback callback) {
    // The factory builds the request address from the playlist id.
    playlists.request(requestFactory.newPlaylistRequest(playlistId), callback);
  }

  /**
   * Free names like {@code hint}, as a list of strings: the hint itself first when it is free.
   * The request's address carries the hint as its {@code hint} parameter.
   */
  public void requestUsernameSuggestions(String hint, AsyncCallback callback) {
    lists.request(read(api("/suggest/username").appendQueryParameter("hint", hint), null),
        callback);
  }

  /** The link that ends the user's subscription to a channel; null when not subscribed. */
  public void requestSubscriptionUri(UserAuth userAuth, String username, AsyncCallback callback) {
    // Goes through the SubscriptionUriConverter queue, so the callback gets a link or null, never
    // an entry.
    subscriptionUris.request(
        read(api(ME + "/subscriptions").appendQueryParameter("channel", username), userAuth),
        callback);
  }

  /** Posts a comment; gives the new {@code Comment}. */
  public void postComment(Uri commentsUri, UserAuth userAuth, String text,
      AsyncCallback callback) {
    // Like every change, a successful post also empties the public page cache.
    change("POST", commentsUri, userAuth, json("content", text), callback);
  }

  /** Gives the signed-in account its channel username; gives the new profile. */
  public void createUsername(String username, UserAuth userAuth, AsyncCallback callback) {
    change("POST", api(ME + "/username").build(), userAuth, json("username", username), callback);
  }

  /** Gives the new {@code Playlist}. */
  public void createPlaylist(String title, boolean isPublic, UserAuth userAuth,
      AsyncCallback callback) {
    JSONObject body = json("title", title);
    // The body becomes {"title": title, "public": isPublic}, with the flag kept as a JSON boolean.
    put(body, "public", isPublic);
    change("POST", api(ME + "/playlists").build(), userAuth, body, callback);
  }

  public void deletePlaylist(Uri editUri, UserAuth userAuth, AsyncCallback callback) {
    // A null body makes Change send a bare DELETE with no entity.
    change("DELETE", editUri, userAuth, null, callback);
  }

  /** Adds a video to the end of a playlist; gives the playlist's new entry (a {@code Video}). */
  public void addToPlaylist(Uri contentUri, String videoId, UserAuth userAuth,
      AsyncCallback callback) {
    change("POST", contentUri, userAuth, json("videoId", videoId), callback);
  }

  /** Removes a playlist entry, by the entry's own edit link. */
  public void deletePlaylistVideo(Uri editUri, UserAuth userAuth, AsyncCallback callback) {
    change("DELETE", editUri, userAuth, null, callback);
  }

  /** Deletes one of the user's uploads, by its edit link. */
  public void deleteVideo(Uri editUri, UserAuth userAuth, AsyncCallback callback) {
    change("DELETE", editUri, userAuth, null, callback);
  }

  /** Gives the watch-later entry (a {@code Video}). */
  public void addToWatchLater(String videoId, UserAuth userAuth, AsyncCallback callback) {
    change("POST", api(ME + "/watch_later").build(), userAuth, json("videoId", videoId), callback);
  }

  public void removeFromWatchLater(Uri editUri, UserAuth userAuth, AsyncCallback callback) {
    change("DELETE", editUri, userAuth, null, callback);
  }

  public void removeFromWatchHistory(Uri editUri, UserAuth userAuth, AsyncCallback callback) {
    change("DELETE", editUri, userAuth, null, callback);
  }

  /** Gives the favorites entry (a {@code Video}). */
  public void addFavorite(String videoId, UserAuth userAuth, AsyncCallback callback) {
    change("POST", api(ME + "/favorites").build(), userAuth, json("videoId", videoId), callback);
  }

  public void removeFavorite(Uri editUri, UserAuth userAuth, AsyncCallback callback) {
    change("DELETE", editUri, userAuth, null, callback);
  }

  /** Likes or dislikes a video (a user's later rating replaces the earlier); gives the video. */
  public void rateVideo(String videoId, boolean like, UserAuth userAuth, AsyncCallback callback) {
    // The id is encoded into the path, and the rating is sent as the string like or dislike.
    change("POST", api("/videos/" + Uri.encode(videoId) + "/ratings").build(), userAuth,
        json("value", like ? "like" : "dislike"), callback);
  }

  /** Reports a video as inappropriate, with the reason chosen. */
  public void flagVideo(String videoId, String reason, UserAuth userAuth,
      AsyncCallback callback) {
    change("POST", api("/videos/" + Uri.encode(videoId) + "/complaints").build(), userAuth,
        json("reason", reason), callback);
  }

  /** Subscribes to a channel; gives the new {@code Subscription}. */
  public void addSubscription(String username, UserAuth userAuth, AsyncCallback callback) {
    change("POST", api(ME + "/subscriptions").build(), userAuth, json("channel", username),
        callback);
  }

  /** Ends a subscription, by the link {@link #requestSubscriptionUri} gave. */
  public void removeSubscription(Uri editUri, UserAuth userAuth, AsyncCallback callback) {
    change("DELETE", editUri, userAuth, null, callback);
  }

  /** Uploads a video file with its details; gives the new {@code Video} (still processing). */
  public void uploadVideo(InputStream content, String mimeType, String title, String description,
      Video.Privacy privacy, UserAuth userAuth, AsyncCallback callback) {
    // The details travel as query parameters because the body is the raw file; privacy is sent as
    // the enum constant's name.
    Uri uri = api(ME + "/uploads").appendQueryParameter("title", title)
        .appendQueryParameter("description", description)
        .appendQueryParameter("privacy", privacy.name()).build();
    // Length -1 marks the stream length as unknown. The stream is read only when the executor
    // sends the request, so the caller must keep it open until the callback arrives.
    InputStreamEntity body = new InputStreamEntity(content, -1);
    body.setContentType(mimeType);
    // Built here rather than through change because the body is the file, not JSON; it is still
    // invalidating, so a finished upload empties the public page cache.
    entries.request(new Change("POST", uri, userAuth, body), invalidating(callback));
  }

  /** Changes the details of one of the user's uploads, by its edit link; gives the video. */
  public void updateVideo(Uri editUri, String title, String description, Video.Privacy privacy,
      UserAuth userAuth, AsyncCallback callback) {
    JSONObject body = json("title", title);
    put(body, "description", description);
    put(body, "privacy", privacy.name());
    change("PUT", editUri, userAuth, body, callback);
  }

  private void change(String method, Uri uri, UserAuth userAuth, JSONObject body,
      AsyncCallback callback) {
    // Stays null for DELETE calls, which have no body.
    StringEntity entity = null;
    if (body != null) {
      try {
        entity = new StringEntity(body.toString(), "UTF-8");
      } catch (java.io.UnsupportedEncodingException e) {
        // Java platforms always support UTF-8, so this branch is not reached in practice.
        throw new AssertionError(e);
      }
      entity.setContentType("application/json");
    }
    // Changes go through the entries queue, so the server's answer is read as one entry.
    entries.request(new Change(method, uri, userAuth, entity), invalidating(callback));
  }

  /** Empties the public page cache once a change has been made. */
  private AsyncCallback invalidating(AsyncCallback callback) {
    return new AsyncCallback() {
      @Override
      public void onSuccess(Object request, Object result) {
        // Only a success renews the cache; a failed change leaves cached public pages in place.
        // The new requester starts with an empty 50-item cache, and the old one is no longer used
        // by getRequester.
        publicPages = newCachingRequester(newMemoryCache(50), pages, PAGE_TTL_MS);
        callback.onSuccess(request, result);
      }

      @Override
      public void onError(Object request, Exception exception) {
        callback.onError(request, exception);
      }
    };
  }

  /**
   * Sends each key on the executor, a {@link GDataRequest} as a GET or a {@link Change} as it
   * says, and converts a 2xx answer. Callbacks get the {@link GDataRequest} as their request.
   */
  private AsyncRequestQueue http(ResponseConverter converter) {
    return newAsyncRequester((key, callback) -> {
      // The GDataRequest is taken out first, so the auth check and both callbacks use it whether
      // the key is a read or a change.
      GDataRequest request = key instanceof Change ? ((Change) key).request : (GDataRequest) key;
      Object result;
      try {
        HttpUriRequest http = key instanceof Change
            ? ((Change) key).toHttp() : new HttpGet(request.uri.toString());
        if (request.userAuth != null) {
          // The bearer token comes from the request's auth; unsigned requests carry no
          // Authorization header.
          http.addHeader("Authorization", "Bearer " + request.userAuth.authToken);
        }
        HttpResponse response = httpClient.execute(http);
        HttpEntity entity = response.getEntity();
        try {
          int status = response.getStatusLine().getStatusCode();
          if (status / 100 != 2) {
            // The error body is read as UTF-8 text before the finally consumes the entity, so the
            // server's message travels inside the GDataResponseException.
            throw new GDataResponseException(status, response.getStatusLine().getReasonPhrase(),
                entity == null ? null : EntityUtils.toString(entity, "UTF-8"));
          }
          result = converter.convert(response);
        } finally {
          if (entity != null) {
            // Runs after success, a status error or a converter failure alike, freeing the
            // connection.
            entity.consumeContent();
          }
        }
      } catch (Exception e) {
        callback.onError(request, e);
        return;
      }
      callback.onSuccess(request, result);
    });
  }

  private GDataRequest read(Uri.Builder uri, UserAuth userAuth) {
    Uri built = uri.build();
    // Null auth gives an unsigned request, which getRequester serves from the public page cache.
    return userAuth == null ? requestFactory.createRequest(built)
        : requestFactory.createAuthenticatedRequest(built, userAuth);
  }

  private static Uri.Builder video(String videoId) {
    return api("/videos/" + Uri.encode(videoId));
  }

  private static Uri.Builder api(String path) {
    return GDataRequestFactory.api(path);
  }

  private static JSONObject json(String key, Object value) {
    // Starts a one-member object, e.g. json("videoId", id) gives {"videoId": id}.
    return put(new JSONObject(), key, value);
  }

  private static JSONObject put(JSONObject object, String key, Object value) {
    try {
      return object.put(key, value);
    } catch (JSONException e) {
      // The checked JSONException becomes unchecked, and it is thrown on the caller's thread
      // before anything is sent.
      throw new IllegalArgumentException(e);
    }
  }

  /** A change request: the method, the target (with the user's auth) and the body, if any. */
  private final class Change {
    final String method;
    final GDataRequest request;
    final HttpEntity body;

    Change(String method, Uri uri, UserAuth userAuth, HttpEntity body) {
      this.method = method;
      // Changes always carry the caller's auth, so http adds the bearer header to every change.
      this.request = requestFactory.createAuthenticatedRequest(uri, userAuth);
      this.body = body;
    }

    HttpUriRequest toHttp() {
      String uri = request.uri.toString();
      // Any method other than DELETE or PUT is sent as a POST carrying the body.
      if (method.equals("DELETE")) {
        return new HttpDelete(uri);
      }
      HttpEntityEnclosingRequestBase http =
          method.equals("PUT") ? new HttpPut(uri) : new HttpPost(uri);
      // A null body leaves the request without an entity.
      http.setEntity(body);
      return http;
    }
  }
}

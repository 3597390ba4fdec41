/*
 * Builds every data API read as a GDataRequest. api() turns a path into a uri builder under a
 * configurable base, private helpers add user paths and page sizes, and read() finishes the uri
 * with an optional auth. Public reads carry no auth, while the signed-in user's own feeds use a
 * fixed user name plus the caller's UserAuth. The filter and feed enums hold the query values and
 * path segments the builders insert, along with string ids for labels.
 */
package com.norderex.flashback4dot1.core.async;

import android.net.Uri;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.model.UserAuth;

/** Builds the data API reads: feeds of users, searches, standard and live feeds, comments. */
public final class GDataRequestFactory {
  /** The real service's base; a reserved name, as this tree may not name the service. */
  private static final String DEFAULT_BASE = "https://gdata.invalid";
  /**
   * The user name in the paths of the signed-in user's feeds; every method that uses it also
   * passes the caller's auth.
   */
  private static final String SIGNED_IN_USER = "default";

  /** How far back a search or standard feed looks. */
  public enum TimeFilter {
    TODAY("today", R.string.time_filter_today),
    THIS_WEEK("this_week", R.string.time_filter_this_week),
    THIS_MONTH("this_month", R.string.time_filter_this_month),
    ALL_TIME("all_time", R.string.time_filter_all_time);

    /**
     * The value of the "time" query parameter; stringId is the label resource.
     */
    final String param;
    public final int stringId;

    TimeFilter(String param, int stringId) {
      this.param = param;
      this.stringId = stringId;
    }
  }

  /** The statistic a list of videos is ranked by. */
  public enum StatisticFilter {
    VIEWS(R.string.statistic_filter_views),
    RATINGS(R.string.statistic_filter_ratings),
    COMMENTS(R.string.statistic_filter_comments);

    /**
     * Only a label resource; no builder here puts the statistic into a request.
     */
    public final int stringId;

    StatisticFilter(int stringId) {
      this.stringId = stringId;
    }
  }

  /** The standard (chart) feeds. */
  public enum StandardFeed {
    TOP_RATED("top_rated"),
    TOP_FAVORITES("top_favorites"),
    MOST_VIEWED("most_viewed"),
    MOST_DISCUSSED("most_discussed");

    /**
     * The path segment after /standardfeeds/.
     */
    final String path;

    StandardFeed(String path) {
      this.path = path;
    }
  }

  /** The live event feeds. */
  public enum LiveFeed {
    FEATURED("featured"),
    LIVE_NOW("live_now"),
    UPCOMING("upcoming"),
    RECENTLY_BROADCASTED("recently_broadcasted");

    /**
     * The path segment after /live/.
     */
    final String path;

    LiveFeed(String path) {
      this.path = path;
    }
  }

  /**
   * The API address of a path (e.g. {@code /videos}): under the system property
   * {@code flashback.server} when set, else under the real service's base.
   */
  public static Uri.Builder api(String path) {
    // Plain concatenation of base, "/feeds/api" and path, so the path must begin with a slash.
    // buildUpon returns a builder, so callers can still append query parameters.
    return Uri.parse(System.getProperty("flashback.server", DEFAULT_BASE) + "/feeds/api" + path)
        .buildUpon();
  }

  /** The home feed of a signed-out user: the most popular videos. */
  public static GDataRequest getDefaultHomeFeedRequest() {
    // Static and without auth, so it can be built with no factory or user; most_popular is not one
    // of the StandardFeed values.
    return read(api("/standardfeeds/most_popular"), null);
  }

  /**
   * Wraps a uri as given, for example a next-page link, with no auth.
   */
  public GDataRequest createRequest(Uri uri) {
    return new GDataRequest(uri, null);
  }

  public GDataRequest createAuthenticatedRequest(Uri uri, UserAuth userAuth) {
    return new GDataRequest(uri, userAuth);
  }

  public GDataRequest createVideoSearchRequest(String query, TimeFilter timeFilter) {
    // appendQueryParameter encodes the values. The query "cats" with THIS_WEEK gives
    // /feeds/api/videos?q=cats&time=this_week.
    return read(api("/videos").appendQueryParameter("q", query)
        .appendQueryParameter("time", timeFilter.param), null);
  }

  public GDataRequest createChannelSearchRequest(String query) {
    return read(api("/channels").appendQueryParameter("q", query), null);
  }

  /** The channel store's categories, a page of {@code Category}. */
  public GDataRequest createChannelCategoriesRequest() {
    return read(api("/channels/categories"), null);
  }

  /** The channels of one channel-store category (a category's term). */
  public GDataRequest createChannelCategoryRequest(String categoryTerm) {
    return read(api("/channels").appendQueryParameter("category", categoryTerm), null);
  }

  /** The comments of a video, a page of the server's default size at a time. */
  public GDataRequest createCommentsRequest(Uri commentsUri) {
    // Uses the uri unchanged and adds no max-results, unlike createPagedCommentsRequest.
    return new GDataRequest(commentsUri, null);
  }

  public GDataRequest createPagedCommentsRequest(Uri commentsUri, int pageSize) {
    return read(pageSize(commentsUri.buildUpon(), pageSize), null);
  }

  public GDataRequest getUploadsRequest(String username) {
    return read(user(username, "uploads"), null);
  }

  public GDataRequest getFavoritesRequest(String username) {
    return read(user(username, "favorites"), null);
  }

  /** What the user did: uploads, favorites, ratings, comments, subscriptions. */
  public GDataRequest getActivityRequest(String username) {
    return read(user(username, "events"), null);
  }

  public GDataRequest getPlaylistsRequest(String username, int pageSize) {
    return read(pageSize(user(username, "playlists"), pageSize), null);
  }

  public GDataRequest getMyUploadsRequest(UserAuth userAuth) {
    // Same paths as the public getters but with the fixed user name, and always signed in.
    return read(user(SIGNED_IN_USER, "uploads"), userAuth);
  }

  public GDataRequest getMyFavoritesRequest(UserAuth userAuth) {
    return read(user(SIGNED_IN_USER, "favorites"), userAuth);
  }

  public GDataRequest getMySubscriptionsRequest(UserAuth userAuth) {
    return read(user(SIGNED_IN_USER, "subscriptions"), userAuth);
  }

  public GDataRequest getMyPlaylistsRequest(UserAuth userAuth, int pageSize) {
    return read(pageSize(user(SIGNED_IN_USER, "playlists"), pageSize), userAuth);
  }

  public GDataRequest getWatchLaterRequest(UserAuth userAuth) {
    return read(user(SIGNED_IN_USER, "watch_later"), userAuth);
  }

  public GDataRequest getWatchHistoryRequest(UserAuth userAuth) {
    return read(user(SIGNED_IN_USER, "watch_history"), userAuth);
  }

  /** The user's recommendations, or with no user the signed-out home feed. */
  public GDataRequest getHomeFeedRequest(UserAuth userAuth) {
    // A null auth falls back to the public most_popular feed rather than a signed-in path.
    return userAuth == null ? getDefaultHomeFeedRequest()
        : read(user(SIGNED_IN_USER, "recommendations"), userAuth);
  }

  /** The activity of the channels the user subscribes to. */
  public GDataRequest newSubscriptionActivityRequest(UserAuth userAuth) {
    return read(user(SIGNED_IN_USER, "subscription_events"), userAuth);
  }

  /** The newest uploads of the channels the user subscribes to. */
  public GDataRequest newSubscriptionUploadsRequest(UserAuth userAuth) {
    return read(user(SIGNED_IN_USER, "newsubscriptionvideos"), userAuth);
  }

  /** A chart; a null category term or region means all of them. */
  public GDataRequest standardFeedRequest(StandardFeed feed, String categoryTerm, String region,
      TimeFilter timeFilter) {
    // Parameters go in the order category, region, time. TOP_RATED with no category or region and
    // TODAY gives /feeds/api/standardfeeds/top_rated?time=today.
    Uri.Builder uri = api("/standardfeeds/" + feed.path);
    if (categoryTerm != null) {
      uri.appendQueryParameter("category", categoryTerm);
    }
    if (region != null) {
      uri.appendQueryParameter("region", region);
    }
    // time is always added, so timeFilter must not be null.
    return read(uri.appendQueryParameter("time", timeFilter.param), null);
  }

  public GDataRequest liveFeedRequest(LiveFeed feed) {
    return read(api("/live/" + feed.path), null);
  }

  /** The videos of a playlist, by the playlist's id. */
  public GDataRequest newPlaylistRequest(String playlistId) {
    // Encoded, so an id containing a slash or space stays one path segment.
    return read(api("/playlists/" + Uri.encode(playlistId)), null);
  }

  private static Uri.Builder user(String username, String feed) {
    // Uri.encode keeps the name one path segment; "a b", for example, becomes "a%20b".
    return api("/users/" + Uri.encode(username) + "/" + feed);
  }

  private static Uri.Builder pageSize(Uri.Builder uri, int pageSize) {
    // Adds max-results with the page size in decimal.
    return uri.appendQueryParameter("max-results", Integer.toString(pageSize));
  }

  private static GDataRequest read(Uri.Builder uri, UserAuth userAuth) {
    // Finishes the builder into an immutable Uri.
    return new GDataRequest(uri.build(), userAuth);
  }
}

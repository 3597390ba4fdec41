// Stands in for the data API service's storage and request handling (feeds, search, every change).
package com.norderex.flashback4dot1.stubs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The server's data in memory, and the API requests that read and change it. */
final class DataStore {
  /**
   * Answers feed API requests from data built once out of the seed object, which the constructor
   * copies into lists and maps and fills in with generated ids and times. handle splits the path
   * below /feeds/api and routes on the method and the first segment; each request gets a fresh Api
   * object that holds the caller, query and base address, reads or changes the shared collections
   * and renders JSON entries with links built from that base. Errors are thrown as Failure, which
   * carries the HTTP status and an error code. Every entry point is synchronized on this object,
   * so requests run one at a time. Changes stay in memory only, so a new DataStore starts again
   * from the seed, unlike a hosted service, which keeps its data.
   */
  private static final long HOUR_MS = 3600_000L;
  private static final int DEFAULT_PAGE = 25;
  private static final Pattern USERNAME = Pattern.compile("[A-Za-z0-9]{1,20}");

  /** A request's outcome: an HTTP status and a JSON body (null for none). */
  static final class Reply {
    final int status;
    final JSONObject body;

    Reply(int status, JSONObject body) {
      this.status = status;
      this.body = body;
    }
  }

  /** A thrown error answer. */
  static final class Failure extends RuntimeException {
    final int status;
    final String code;

    Failure(int status, String code, String message) {
      super(message);
      this.status = status;
      this.code = code;
    }
  }

  final JSONObject seed;
  /**
   * Seeded videos, comments and activity store an age in hours, and their times are counted back
   * from this instant. The seed data therefore always looks as recent as when this object was
   * built, whereas a real service gives each item a fixed time.
   */
  private final long now = System.currentTimeMillis();
  private final List<JSONObject> users = new ArrayList<>();
  private final Map<String, JSONObject> videos = new LinkedHashMap<>();
  private final List<JSONObject> comments = new ArrayList<>();
  private final Map<String, JSONObject> playlists = new LinkedHashMap<>();
  private final List<JSONObject> subscriptions = new ArrayList<>();
  private final List<JSONObject> activity = new ArrayList<>();
  private final List<JSONObject> liveEvents = new ArrayList<>();
  private final List<JSONObject> flags = new ArrayList<>();
  /** List name (favorites, watch_later, watch_history) to user to entries {entryId, videoId}. */
  private final Map<String, Map<String, List<JSONObject>>> lists = new HashMap<>();
  private final Map<String, List<String>> recommendations = new HashMap<>();
  private final Map<String, JSONObject> ratings = new HashMap<>();
  private int nextId = 1;

  DataStore(JSONObject seed) throws JSONException {
    this.seed = seed;
    for (JSONObject user : objects(seed.getJSONArray("users"))) {
      users.add(user);
    }
    for (JSONObject video : objects(seed.getJSONArray("videos"))) {
      video.put("time", now - video.optLong("ageHours") * HOUR_MS);
      videos.put(video.getString("id"), video);
    }
    for (JSONObject comment : objects(seed.getJSONArray("comments"))) {
      comment.put("id", newId("c")).put("time", now - comment.optLong("ageHours") * HOUR_MS);
      comments.add(comment);
    }
    for (JSONObject playlist : objects(seed.getJSONArray("playlists"))) {
      JSONArray entries = new JSONArray();
      for (int i = 0; i < playlist.getJSONArray("videos").length(); i++) {
        entries.put(entry(playlist.getJSONArray("videos").getString(i)));
      }
      playlists.put(playlist.getString("id"), playlist.put("entries", entries));
    }
    for (JSONObject subscription : objects(seed.getJSONArray("subscriptions"))) {
      subscriptions.add(subscription.put("id", newId("s")));
    }
    for (JSONObject event : objects(seed.getJSONArray("activity"))) {
      activity.add(event.put("time", now - event.optLong("ageHours") * HOUR_MS));
    }
    liveEvents.addAll(objects(seed.getJSONArray("liveEvents")));
    seedLists("favorites", seed.getJSONObject("favorites"));
    seedLists("watch_later", seed.getJSONObject("watchLater"));
    seedLists("watch_history", seed.getJSONObject("watchHistory"));
    JSONObject recommended = seed.getJSONObject("recommendations");
    for (String user : keys(recommended)) {
      recommendations.put(user, strings(recommended.getJSONArray(user)));
    }
    JSONObject rated = seed.getJSONObject("ratings");
    for (String user : keys(rated)) {
      ratings.put(user, rated.getJSONObject(user));
    }
  }

  /** The user owning the token, or null. */
  synchronized JSONObject userByToken(String token) {
    for (JSONObject user : users) {
      if (user.optString("token").equals(token)) {
        return user;
      }
    }
    return null;
  }

  /** The caption languages of a video (empty when it has none or does not exist). */
  synchronized List<String> captionLanguages(String videoId) throws JSONException {
    JSONObject video = videos.get(videoId);
    return video == null || !video.has("captions")
        ? new ArrayList<>() : strings(video.getJSONArray("captions"));
  }

  /**
   * Answers an API request. {@code path} is below {@code /feeds/api}; {@code base} is the
   * server's address; {@code user} is the signed-in user or null.
   */
  synchronized Reply handle(String method, String path, Map<String, String> query,
      JSONObject body, JSONObject user, String base) throws JSONException {
    try {
      return route(method, path, query, body, user, base);
    } catch (ArrayIndexOutOfBoundsException e) {
      throw new Failure(404, "notFound", "no such resource: " + path);
    }
  }

  private Reply route(String method, String path, Map<String, String> query,
      JSONObject body, JSONObject user, String base) throws JSONException {
    String[] p = path.substring(1).split("/");
    Api api = new Api(base, user, query, path);
    switch (method + " " + p[0]) {
      case "GET videos":
        if (p.length == 1) {
          return api.feed(search(query.get("q"), query.get("time")));
        }
        if (p[1].equals("batch")) {
          return api.batch(query.get("ids"));
        }
        JSONObject video = visibleVideo(p[1], user);
        if (p.length == 2) {
          if (user != null && !user.getString("username").isEmpty()) {
            addToList("watch_history", user, p[1]);
          }
          return ok(api.video(video, null));
        }
        if (p[2].equals("related")) {
          return api.feed(related(video));
        }
        if (p[2].equals("comments")) {
          return api.comments(p[1]);
        }
        break;
      case "POST videos":
        if (p.length != 3) {
          break;
        }
        return api.videoChange(visibleVideo(p[1], user), p[2], body);
      case "GET channels":
        if (p.length == 2 && p[1].equals("categories")) {
          return api.channelCategories();
        }
        return api.profiles(query.getOrDefault("q", ""), query.get("category"));
      case "GET users":
        return api.userRead(p);
      case "POST users":
      case "PUT users":
      case "DELETE users":
        return api.userChange(method, p, body);
      case "GET standardfeeds":
        return api.feed(standard(p[1], query.get("category"), query.get("time")));
      case "GET live":
        return api.live(p[1]);
      case "GET playlists":
        return api.playlistFeed(playlist(p[1], user));
      case "POST playlists":
        return api.addToPlaylist(ownPlaylist(p[1], user), body.getString("videoId"));
      case "DELETE playlists":
        if (p.length != 3) {
          break;
        }
        return api.removeFromPlaylist(ownPlaylist(p[1], user), p[2]);
      case "GET categories":
        return api.categories(query.get("region"));
      case "GET suggest":
        return api.suggestions(query.getOrDefault("hint", ""));
      default:
        break;
    }
    throw new Failure(404, "notFound", "no such resource: " + path);
  }

  /** Stores an uploaded file's details as a new video of the user (the bytes are not kept). */
  synchronized Reply upload(JSONObject user, Map<String, String> query, long size, String base)
      throws JSONException {
    Api api = new Api(base, user, query, "/users/default/uploads");
    api.signedIn(true);
    if (size == 0) {
      throw new Failure(400, "invalidValue", "empty upload");
    }
    String privacy = query.getOrDefault("privacy", "PUBLIC");
    JSONObject video = new JSONObject().put("id", newId("up"))
        .put("owner", user.getString("username"))
        .put("title", query.getOrDefault("title", "Untitled"))
        .put("description", query.getOrDefault("description", ""))
        .put("category", query.getOrDefault("category", "People")).put("privacy", privacy)
        .put("time", System.currentTimeMillis()).put("size", size);
    videos.put(video.getString("id"), video);
    if (isPublic(video)) {
      act(user.getString("username"), "VIDEO_UPLOADED", video.getString("id"), null);
    }
    return new Reply(201, api.video(video, null));
  }

  /** One request's view of the data, with the links it renders. */
  private final class Api {
    final String base;
    final JSONObject user;
    final Map<String, String> query;
    final String path;

    Api(String base, JSONObject user, Map<String, String> query, String path) {
      this.base = base;
      this.user = user;
      this.query = query;
      this.path = path;
    }

    Reply userRead(String[] p) throws JSONException {
      String name = p[1];
      boolean me = name.equals("default");
      JSONObject owner = me ? signedIn(false) : userByName(name);
      if (p.length == 2) {
        return ok(profile(owner));
      }
      requireUsername(me);
      String username = owner.getString("username");
      switch (p[2]) {
        case "uploads":
          List<JSONObject> own = filter(videos.values(),
              v -> v.getString("owner").equals(username) && (me || isPublic(v)));
          own.sort(Comparator.comparingLong(v -> -v.optLong("time")));
          return feed(own, v -> video(v, null));
        case "favorites":
          return listFeed("favorites", username, me);
        case "playlists":
          return feed(filter(playlists.values(), pl -> pl.getString("owner").equals(username)
              && (me || pl.getBoolean("public"))), this::playlist);
        case "subscriptions":
          String channel = query.get("channel");
          return feed(filter(subscriptions, s -> s.getString("subscriber").equals(username)
              && (channel == null || s.getString("channel").equals(channel))), this::subscription);
        case "events":
          return feed(filter(activity, a -> a.getString("user").equals(username)), this::event);
        case "branding":
          return ok(branding(owner));
        default:
          break;
      }
      if (!me) {
        throw new Failure(404, "notFound", "no such feed");
      }
      switch (p[2]) {
        case "watch_later":
        case "watch_history":
          return listFeed(p[2], username, true);
        case "recommendations":
          List<JSONObject> recommended = new ArrayList<>();
          for (String id : recommendations.getOrDefault(username, new ArrayList<>())) {
            if (videos.containsKey(id)) {
              recommended.add(videos.get(id));
            }
          }
          return feed(recommended, v -> video(v, null));
        case "subscription_events":
          List<String> channels = channelsOf(username);
          return feed(filter(activity, a -> channels.contains(a.getString("user"))), this::event);
        case "newsubscriptionvideos":
          List<String> followed = channelsOf(username);
          List<JSONObject> uploads = filter(videos.values(),
              v -> followed.contains(v.getString("owner")) && isPublic(v));
          uploads.sort(Comparator.comparingLong(v -> -v.optLong("time")));
          return feed(uploads, v -> video(v, null));
        default:
          throw new Failure(404, "notFound", "no such feed");
      }
    }

    Reply userChange(String method, String[] p, JSONObject body) throws JSONException {
      if (!p[1].equals("default")) {
        throw new Failure(403, "forbidden", "only the signed-in user's data can change");
      }
      JSONObject me = signedIn(false);
      if (method.equals("POST") && p[2].equals("username")) {
        return createUsername(me, body.optString("username"));
      }
      requireUsername(true);
      String username = me.getString("username");
      if (method.equals("POST")) {
        switch (p[2]) {
          case "playlists":
            JSONObject playlist = new JSONObject().put("id", newId("PL")).put("owner", username)
                .put("title", body.getString("title")).put("summary", "")
                .put("public", body.optBoolean("public", true)).put("entries", new JSONArray());
            playlists.put(playlist.getString("id"), playlist);
            return new Reply(201, playlist(playlist));
          case "watch_later":
          case "favorites":
            String videoId = body.getString("videoId");
            visibleVideo(videoId, me);
            JSONObject entry = addToList(p[2], me, videoId);
            if (p[2].equals("favorites")) {
              videos.get(videoId).put("favorites", videos.get(videoId).optInt("favorites") + 1);
              act(username, "VIDEO_FAVORITED", videoId, null);
            }
            return new Reply(201, video(videos.get(videoId), listEntryUri(p[2], entry)));
          case "subscriptions":
            String channel = body.getString("channel");
            userByName(channel);
            if (channelsOf(username).contains(channel)) {
              throw new Failure(409, "duplicate", "already subscribed");
            }
            JSONObject subscription = new JSONObject().put("id", newId("s"))
                .put("subscriber", username).put("channel", channel);
            subscriptions.add(subscription);
            act(username, "USER_SUBSCRIPTION_ADDED", null, channel);
            return new Reply(201, subscription(subscription));
          default:
            break;
        }
      }
      if (method.equals("PUT") && p[2].equals("uploads") && p.length == 4) {
        JSONObject video = ownVideo(p[3], username);
        for (String key : new String[] {"title", "description", "privacy"}) {
          if (body.has(key)) {
            video.put(key, body.getString(key));
          }
        }
        return ok(video(video, api("/users/default/uploads/" + video.getString("id"))));
      }
      if (method.equals("DELETE") && p.length == 4) {
        switch (p[2]) {
          case "uploads":
            videos.remove(ownVideo(p[3], username).getString("id"));
            return ok(null);
          case "playlists":
            playlists.remove(ownPlaylist(p[3], me).getString("id"));
            return ok(null);
          case "subscriptions":
            return removeWhere(subscriptions, s -> s.getString("id").equals(p[3])
                && s.getString("subscriber").equals(username));
          case "favorites":
          case "watch_later":
          case "watch_history":
            return removeWhere(list(p[2], username), e -> e.getString("entryId").equals(p[3]));
          default:
            break;
        }
      }
      throw new Failure(404, "notFound", "no such resource");
    }

    Reply videoChange(JSONObject video, String action, JSONObject body) throws JSONException {
      JSONObject me = signedIn(true);
      String username = me.getString("username");
      String id = video.getString("id");
      switch (action) {
        case "comments":
          if (!video.optBoolean("commentsAllowed", true)) {
            throw new Failure(403, "commentsDisabled", "comments are disabled");
          }
          String content = body.optString("content").trim();
          if (content.isEmpty()) {
            throw new Failure(400, "invalidValue", "empty comment");
          }
          JSONObject comment = new JSONObject().put("id", newId("c")).put("video", id)
              .put("author", username).put("content", content)
              .put("time", System.currentTimeMillis());
          comments.add(comment);
          act(username, "VIDEO_COMMENTED", id, null);
          return new Reply(201, comment(comment));
        case "ratings":
          String value = body.getString("value");
          if (!value.equals("like") && !value.equals("dislike")) {
            throw new Failure(400, "invalidValue", "rating must be like or dislike");
          }
          JSONObject mine = ratings.computeIfAbsent(username, u -> new JSONObject());
          String before = mine.optString(id, null);
          if (before != null) {
            video.put(before + "s", video.optInt(before + "s") - 1);
          }
          video.put(value + "s", video.optInt(value + "s") + 1);
          mine.put(id, value);
          act(username, "VIDEO_RATED", id, null);
          return ok(video(video, null));
        case "complaints":
          flags.add(new JSONObject().put("video", id).put("user", username)
              .put("reason", body.optString("reason")));
          return new Reply(201, null);
        default:
          throw new Failure(404, "notFound", "no such action");
      }
    }

    Reply createUsername(JSONObject me, String name) throws JSONException {
      if (!me.getString("username").isEmpty()) {
        throw new Failure(409, "duplicate", "the account already has a username");
      }
      if (!USERNAME.matcher(name).matches() || !free(name)) {
        throw new Failure(400, "invalidValue", "username not available: " + name);
      }
      me.put("username", name);
      return new Reply(201, profile(me));
    }

    Reply suggestions(String hint) throws JSONException {
      String stem = hint.replaceAll("[^A-Za-z0-9]", "");
      if (stem.isEmpty() || stem.length() > 20) {
        throw new Failure(400, "invalidValue", "no names for this hint");
      }
      JSONArray names = new JSONArray();
      if (stem.equals(hint) && free(hint)) {
        names.put(hint);
      }
      for (int n = 1; names.length() < 3; n++) {
        String suffix = String.valueOf(n);
        String name = stem.substring(0, Math.min(stem.length(), 20 - suffix.length())) + suffix;
        if (free(name)) {
          names.put(name);
        }
      }
      return ok(new JSONObject().put("kind", "list").put("entries", names));
    }

    Reply categories(String region) throws JSONException {
      JSONArray entries = new JSONArray();
      for (JSONObject category : objects(seed.getJSONArray("categories"))) {
        JSONArray regions = category.getJSONArray("regions");
        if (region == null || strings(regions).contains(region.toUpperCase(Locale.US))) {
          entries.put(new JSONObject().put("kind", "category")
              .put("term", category.getString("term")).put("label", category.getString("label"))
              .put("regions", regions));
        }
      }
      return ok(new JSONObject().put("kind", "list").put("entries", entries));
    }

    Reply batch(String ids) throws JSONException {
      JSONArray entries = new JSONArray();
      for (String id : ids == null ? new String[0] : ids.split(",")) {
        JSONObject video = videos.get(id);
        entries.put(new JSONObject().put("kind", "batchEntry").put("value",
            video != null && (isPublic(video) || owns(video))
                ? video(video, null) : JSONObject.NULL));
      }
      return ok(new JSONObject().put("kind", "list").put("entries", entries));
    }

    /** The channels whose name holds {@code q}, of one channel-store category when given. */
    Reply profiles(String q, String category) throws JSONException {
      String needle = q.toLowerCase(Locale.US);
      return feed(filter(users, u -> !u.getString("username").isEmpty()
          && (category == null || category.equals(u.optString("category")))
          && (u.getString("username").toLowerCase(Locale.US).contains(needle)
          || u.getString("displayUsername").toLowerCase(Locale.US).contains(needle))),
          this::profile);
    }

    /** The channel store's categories: each category the channels have, in their order. */
    Reply channelCategories() throws JSONException {
      List<String> names = new ArrayList<>();
      for (JSONObject u : users) {
        String name = u.optString("category");
        if (!name.isEmpty() && !names.contains(name)) {
          names.add(name);
        }
      }
      List<JSONObject> categories = new ArrayList<>();
      for (String name : names) {
        categories.add(new JSONObject().put("kind", "category").put("term", name)
            .put("label", name));
      }
      return feed(categories, c -> c);
    }

    Reply comments(String videoId) throws JSONException {
      List<JSONObject> list = filter(comments, c -> c.getString("video").equals(videoId));
      list.sort(Comparator.comparingLong(c -> -c.optLong("time")));
      return feed(list, this::comment);
    }

    Reply live(String feed) throws JSONException {
      Test filter;
      switch (feed) {
        case "featured":
          filter = e -> e.optBoolean("featured");
          break;
        case "live_now":
          filter = e -> e.getString("status").equals("ACTIVE");
          break;
        case "upcoming":
          filter = e -> e.getString("status").equals("PENDING");
          break;
        case "recently_broadcasted":
          filter = e -> e.getString("status").equals("COMPLETED");
          break;
        default:
          throw new Failure(404, "notFound", "no such live feed");
      }
      return feed(filter(liveEvents, filter), e -> new JSONObject().put("kind", "liveEvent")
          .put("selfUri", api("/live/events/" + e.getString("id")))
          .put("status", e.getString("status"))
          .put("video", video(videos.get(e.getString("video")), null)));
    }

    Reply playlistFeed(JSONObject playlist) throws JSONException {
      List<JSONObject> entries = new ArrayList<>();
      for (JSONObject entry : objects(playlist.getJSONArray("entries"))) {
        JSONObject video = videos.get(entry.getString("videoId"));
        if (video != null && (isPublic(video) || owns(video))) {
          entries.add(new JSONObject().put("entry", entry).put("video", video));
        }
      }
      Reply reply = feed(entries, e -> video(e.getJSONObject("video"), api("/playlists/"
          + playlist.getString("id") + "/" + e.getJSONObject("entry").getString("entryId"))));
      reply.body.put("playlist", playlist(playlist));
      return reply;
    }

    Reply addToPlaylist(JSONObject playlist, String videoId) throws JSONException {
      JSONObject video = visibleVideo(videoId, user);
      JSONObject entry = entry(videoId);
      playlist.getJSONArray("entries").put(entry);
      act(user.getString("username"), "VIDEO_ADDED_TO_PLAYLIST", videoId, null);
      return new Reply(201, video(video,
          api("/playlists/" + playlist.getString("id") + "/" + entry.getString("entryId"))));
    }

    Reply removeFromPlaylist(JSONObject playlist, String entryId) throws JSONException {
      JSONArray entries = playlist.getJSONArray("entries");
      for (int i = 0; i < entries.length(); i++) {
        if (entries.getJSONObject(i).getString("entryId").equals(entryId)) {
          entries.remove(i);
          return ok(null);
        }
      }
      throw new Failure(404, "notFound", "no such playlist entry");
    }

    Reply listFeed(String list, String username, boolean me) throws JSONException {
      List<JSONObject> entries = new ArrayList<>(list(list, username));
      Collections.reverse(entries);
      entries.removeIf(e -> !videos.containsKey(e.optString("videoId")));
      return feed(entries,
          e -> video(videos.get(e.getString("videoId")), me ? listEntryUri(list, e) : null));
    }

    String listEntryUri(String list, JSONObject entry) throws JSONException {
      return api("/users/default/" + list + "/" + entry.getString("entryId"));
    }

    /** A page of the entries, by {@code start-index} (from 1) and {@code max-results}. */
    Reply feed(List<JSONObject> all, Render render) throws JSONException {
      int start = Math.max(1, intParam("start-index", 1));
      int size = Math.max(1, Math.min(50, intParam("max-results", DEFAULT_PAGE)));
      JSONArray entries = new JSONArray();
      for (int i = start - 1; i < Math.min(all.size(), start - 1 + size); i++) {
        entries.put(render.json(all.get(i)));
      }
      JSONObject feed = new JSONObject().put("kind", "feed").put("totalResults", all.size())
          .put("startIndex", start).put("elementsPerPage", all.isEmpty() ? 0 : size)
          .put("entries", entries);
      if (start - 1 + size < all.size()) {
        StringBuilder next = new StringBuilder(api(path)).append("?");
        for (Map.Entry<String, String> param : query.entrySet()) {
          if (!param.getKey().equals("start-index")) {
            next.append(encode(param.getKey())).append('=').append(encode(param.getValue()))
                .append('&');
          }
        }
        feed.put("nextUri", next.append("start-index=").append(start + size).toString());
      }
      return ok(feed);
    }

    Reply feed(List<JSONObject> videoList) throws JSONException {
      return feed(videoList, v -> video(v, null));
    }

    JSONObject video(JSONObject v, String editUri) throws JSONException {
      String id = v.getString("id");
      JSONObject owner = userByName(v.getString("owner"));
      boolean mine = owns(v);
      JSONObject json = new JSONObject().put("kind", "video").put("id", id)
          .put("title", v.getString("title")).put("description", v.optString("description"))
          .put("uploadedDate", time(v.getLong("time"))).put("duration", v.optInt("duration"))
          .put("viewCount", v.optInt("viewCount")).put("likesCount", v.optInt("likes"))
          .put("dislikesCount", v.optInt("dislikes")).put("owner", owner.getString("username"))
          .put("ownerDisplayName", owner.getString("displayUsername"))
          .put("ownerUri", api("/users/" + owner.getString("username")))
          .put("watchUri", base + "/watch?v=" + id)
          .put("streamUri", base + "/videoplayback?v=" + id + "&itag=18")
          .put("relatedUri", api("/videos/" + id + "/related"))
          .put("thumbnailUri", base + "/vi/" + id + "/mqdefault.png")
          .put("isHd", v.optBoolean("hd")).put("is3d", v.optBoolean("is3d"))
          .put("claimed", v.optBoolean("claimed")).put("state", v.optString("state", "PLAYABLE"))
          .put("privacy", v.optString("privacy", "PUBLIC")).put("live", v.optBoolean("live"))
          .put("category", v.optString("category"));
      thumbnails(json, id);
      if (v.optBoolean("commentsAllowed", true)) {
        json.put("commentsUri", api("/videos/" + id + "/comments"));
      }
      if (v.has("captions")) {
        json.put("captionTracksUri", base + "/api/timedtext?type=list&v=" + id);
      }
      if (editUri != null || mine) {
        json.put("editUri", editUri != null ? editUri : api("/users/default/uploads/" + id));
      }
      return json;
    }

    JSONObject profile(JSONObject u) throws JSONException {
      String name = u.getString("username");
      JSONObject json = new JSONObject().put("kind", "profile")
          .put("uri", api("/users/" + (name.isEmpty() ? "default" : name))).put("username", name)
          .put("displayUsername", u.getString("displayUsername"))
          .put("thumbnailUri",
              base + "/img/avatar/" + (name.isEmpty() ? "default" : name) + ".png");
      return json;
    }

    /** A channel's banner, where it links and its featured playlist; all absent without one. */
    JSONObject branding(JSONObject u) throws JSONException {
      JSONObject json = new JSONObject().put("kind", "branding");
      if (u.optBoolean("banner")) {
        json.put("bannerUri", base + "/img/banner/" + u.getString("username") + ".png")
            .put("bannerTargetUri", api(u.getString("bannerTarget")))
            .putOpt("featuredPlaylistId", u.optString("featuredPlaylist", null));
      }
      return json;
    }

    JSONObject playlist(JSONObject pl) throws JSONException {
      JSONObject json = new JSONObject().put("kind", "playlist").put("id", pl.getString("id"))
          .put("contentUri", api("/playlists/" + pl.getString("id")))
          .put("title", pl.getString("title")).put("summary", pl.optString("summary"))
          .put("author", userByName(pl.getString("owner")).getString("displayUsername"))
          .put("size", pl.getJSONArray("entries").length()).put("public", pl.getBoolean("public"));
      if (pl.getJSONArray("entries").length() > 0) {
        // The playlist's pictures are those of its first video.
        thumbnails(json, pl.getJSONArray("entries").getJSONObject(0).getString("videoId"));
      }
      if (user != null && pl.getString("owner").equals(user.getString("username"))) {
        json.put("editUri", api("/users/default/playlists/" + pl.getString("id")));
      }
      return json;
    }

    /** Puts the pictures of the video, in three qualities, into the entry. */
    JSONObject thumbnails(JSONObject json, String videoId) throws JSONException {
      return json.put("defaultThumbnailUri", base + "/vi/" + videoId + "/default.png")
          .put("mqThumbnailUri", base + "/vi/" + videoId + "/mqdefault.png")
          .put("hqThumbnailUri", base + "/vi/" + videoId + "/hqdefault.png");
    }

    JSONObject subscription(JSONObject s) throws JSONException {
      JSONObject channel = userByName(s.getString("channel"));
      return new JSONObject().put("kind", "subscription").put("type", "CHANNEL")
          .put("title", channel.getString("displayUsername"))
          .put("channelUri", api("/users/" + channel.getString("username")))
          .put("uri", api("/users/" + channel.getString("username") + "/uploads"))
          .put("editUri", api("/users/default/subscriptions/" + s.getString("id")));
    }

    JSONObject event(JSONObject a) throws JSONException {
      JSONObject subject = userByName(a.getString("user"));
      JSONObject json = new JSONObject().put("kind", "event").put("action", a.getString("action"))
          .put("subject", subject.getString("displayUsername"))
          .put("subjectUri", api("/users/" + subject.getString("username")))
          .put("when", time(a.getLong("time")));
      if (a.has("video")) {
        JSONObject video = videos.get(a.getString("video"));
        json.put("target", a.getString("video")).put("groupId", a.getString("video"));
        if (video != null && isPublic(video)) {
          json.put("targetVideo", video(video, null));
        }
      } else {
        json.put("target", a.getString("channel"))
            .put("displayUsername",
                userByName(a.getString("channel")).getString("displayUsername"));
      }
      return json;
    }

    JSONObject comment(JSONObject c) throws JSONException {
      JSONObject author = userByName(c.getString("author"));
      return new JSONObject().put("kind", "comment").put("id", c.getString("id"))
          .put("author", author.getString("username"))
          .put("authorDisplayName", author.getString("displayUsername"))
          .put("content", c.getString("content")).put("published", time(c.getLong("time")));
    }

    JSONObject signedIn(boolean needsUsername) {
      if (user == null) {
        throw new Failure(401, "authRequired", "sign in first");
      }
      requireUsername(needsUsername);
      return user;
    }

    void requireUsername(boolean needed) {
      if (needed && (user == null || user.optString("username").isEmpty())) {
        throw new Failure(user == null ? 401 : 403, user == null ? "authRequired"
            : "signupRequired", "the account has no channel username yet");
      }
    }

    boolean owns(JSONObject video) throws JSONException {
      return user != null && video.getString("owner").equals(user.getString("username"));
    }

    String api(String path) {
      return base + "/feeds/api" + path;
    }

    int intParam(String name, int fallback) {
      try {
        return Integer.parseInt(query.getOrDefault(name, String.valueOf(fallback)));
      } catch (NumberFormatException e) {
        throw new Failure(400, "invalidValue", "bad " + name);
      }
    }
  }

  /** Renders one entry. */
  private interface Render {
    JSONObject json(JSONObject entry) throws JSONException;
  }

  private interface Test {
    boolean test(JSONObject o) throws JSONException;
  }

  private List<JSONObject> search(String q, String time) throws JSONException {
    String[] words = q == null ? new String[0] : q.toLowerCase(Locale.US).trim().split("\\s+");
    long since = since(time);
    List<JSONObject> found = filter(videos.values(), v -> {
      String text = (v.getString("title") + " " + v.optString("description") + " "
          + v.getString("owner") + " " + v.optJSONArray("tags")).toLowerCase(Locale.US);
      for (String word : words) {
        if (!text.contains(word)) {
          return false;
        }
      }
      return isPublic(v) && v.getLong("time") >= since;
    });
    found.sort(Comparator.comparingInt(v -> -v.optInt("viewCount")));
    return found;
  }

  private List<JSONObject> standard(String feed, String category, String time)
      throws JSONException {
    long since = since(time);
    List<JSONObject> found = filter(videos.values(), v -> isPublic(v) && !v.optBoolean("live")
        && v.optString("state", "PLAYABLE").equals("PLAYABLE") && v.getLong("time") >= since
        && (category == null || category.equals(v.optString("category"))));
    Comparator<JSONObject> order;
    switch (feed) {
      case "top_rated":
        order = Comparator.comparingDouble(v -> -(v.optInt("likes") + 1.0)
            / (v.optInt("likes") + v.optInt("dislikes") + 2.0));
        break;
      case "top_favorites":
        order = Comparator.comparingInt(v -> -v.optInt("favorites"));
        break;
      case "most_viewed":
      case "most_popular":
        order = Comparator.comparingInt(v -> -v.optInt("viewCount"));
        break;
      case "most_discussed":
        order = Comparator.comparingLong(v -> -comments.stream()
            .filter(c -> c.optString("video").equals(v.optString("id"))).count());
        break;
      default:
        throw new Failure(404, "notFound", "no such standard feed");
    }
    found.sort(order);
    return found;
  }

  private List<JSONObject> related(JSONObject video) throws JSONException {
    List<JSONObject> found = filter(videos.values(), v -> isPublic(v) && v != video
        && (v.optString("category").equals(video.optString("category"))
        || v.getString("owner").equals(video.getString("owner"))));
    found.sort(Comparator.comparingInt(v -> -v.optInt("viewCount")));
    return found;
  }

  private long since(String time) {
    if (time == null || time.equals("all_time")) {
      return Long.MIN_VALUE;
    }
    switch (time) {
      case "today":
        return System.currentTimeMillis() - 24 * HOUR_MS;
      case "this_week":
        return System.currentTimeMillis() - 7 * 24 * HOUR_MS;
      case "this_month":
        return System.currentTimeMillis() - 30 * 24 * HOUR_MS;
      default:
        throw new Failure(400, "invalidValue", "bad time " + time);
    }
  }

  private JSONObject visibleVideo(String id, JSONObject user) throws JSONException {
    JSONObject video = videos.get(id);
    if (video == null || !isPublic(video) && !(user != null && video.getString("owner")
        .equals(user.getString("username")) && !user.getString("username").isEmpty())) {
      throw new Failure(404, "notFound", "no such video: " + id);
    }
    return video;
  }

  private JSONObject ownVideo(String id, String username) throws JSONException {
    JSONObject video = videos.get(id);
    if (video == null || !video.getString("owner").equals(username)) {
      throw new Failure(404, "notFound", "no such upload: " + id);
    }
    return video;
  }

  private JSONObject playlist(String id, JSONObject user) throws JSONException {
    JSONObject playlist = playlists.get(id);
    if (playlist == null || !playlist.getBoolean("public") && (user == null
        || !playlist.getString("owner").equals(user.getString("username")))) {
      throw new Failure(404, "notFound", "no such playlist: " + id);
    }
    return playlist;
  }

  private JSONObject ownPlaylist(String id, JSONObject user) throws JSONException {
    if (user == null) {
      throw new Failure(401, "authRequired", "sign in first");
    }
    JSONObject playlist = playlist(id, user);
    if (!playlist.getString("owner").equals(user.getString("username"))) {
      throw new Failure(403, "forbidden", "not your playlist");
    }
    return playlist;
  }

  private JSONObject userByName(String username) throws JSONException {
    for (JSONObject user : users) {
      if (!username.isEmpty() && user.getString("username").equals(username)) {
        return user;
      }
    }
    throw new Failure(404, "notFound", "no such user: " + username);
  }

  private boolean free(String name) throws JSONException {
    for (JSONObject user : users) {
      if (user.getString("username").equalsIgnoreCase(name)) {
        return false;
      }
    }
    return true;
  }

  private List<String> channelsOf(String username) throws JSONException {
    List<String> channels = new ArrayList<>();
    for (JSONObject s : subscriptions) {
      if (s.getString("subscriber").equals(username)) {
        channels.add(s.getString("channel"));
      }
    }
    return channels;
  }

  private static boolean isPublic(JSONObject video) {
    return !video.optString("privacy", "PUBLIC").equals("PRIVATE");
  }

  private List<JSONObject> list(String name, String username) {
    return lists.computeIfAbsent(name, n -> new HashMap<>())
        .computeIfAbsent(username, u -> new ArrayList<>());
  }

  /** Appends a video to one of a user's lists (moving it to the end when it is there). */
  private JSONObject addToList(String name, JSONObject user, String videoId) throws JSONException {
    List<JSONObject> list = list(name, user.getString("username"));
    list.removeIf(e -> e.optString("videoId").equals(videoId));
    JSONObject entry = entry(videoId);
    list.add(entry);
    return entry;
  }

  private void seedLists(String name, JSONObject byUser) throws JSONException {
    for (String user : keys(byUser)) {
      for (String videoId : strings(byUser.getJSONArray(user))) {
        list(name, user).add(entry(videoId));
      }
    }
  }

  private void act(String user, String action, String video, String channel) throws JSONException {
    activity.add(0, new JSONObject().put("user", user).put("action", action)
        .put("time", System.currentTimeMillis()).putOpt("video", video).putOpt("channel", channel));
  }

  private JSONObject entry(String videoId) throws JSONException {
    return new JSONObject().put("entryId", newId("e")).put("videoId", videoId);
  }

  private String newId(String prefix) {
    return prefix + (nextId++);
  }

  private static Reply removeWhere(List<JSONObject> list, Test test) throws JSONException {
    for (int i = 0; i < list.size(); i++) {
      if (test.test(list.get(i))) {
        list.remove(i);
        return ok(null);
      }
    }
    throw new Failure(404, "notFound", "no such entry");
  }

  private static List<JSONObject> filter(Iterable<JSONObject> all, Test test) throws JSONException {
    List<JSONObject> found = new ArrayList<>();
    for (JSONObject o : all) {
      if (test.test(o)) {
        found.add(o);
      }
    }
    return found;
  }

  private static Reply ok(JSONObject body) {
    return new Reply(200, body);
  }

  private static String time(long ms) {
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    return format.format(new Date(ms));
  }

  private static String encode(String s) {
    try {
      return java.net.URLEncoder.encode(s, "UTF-8");
    } catch (java.io.UnsupportedEncodingException e) {
      throw new AssertionError(e);
    }
  }

  static List<JSONObject> objects(JSONArray array) throws JSONException {
    List<JSONObject> list = new ArrayList<>();
    for (int i = 0; i < array.length(); i++) {
      list.add(array.getJSONObject(i));
    }
    return list;
  }

  private static List<String> keys(JSONObject object) {
    List<String> keys = new ArrayList<>();
    for (Iterator<String> it = object.keys(); it.hasNext(); ) {
      keys.add(it.next());
    }
    return keys;
  }

  static List<String> strings(JSONArray array) throws JSONException {
    List<String> list = new ArrayList<>();
    for (int i = 0; i < array.length(); i++) {
      list.add(array.getString(i));
    }
    return list;
  }
}

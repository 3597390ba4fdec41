/*
 * Turns response bodies of the data API into model objects. body reads the HTTP entity as text and
 * parses it, entry picks a Builder by each object's kind, and entries maps a whole array. The
 * helpers str, uri and date share one rule: a missing key and a JSON null both give null. A
 * malformed entry fails the whole conversion by throwing, and the calling converter passes that on
 * as the request's error.
 */
package com.norderex.flashback4dot1.core.converter.http;

import android.net.Uri;

import com.norderex.flashback4dot1.core.model.BatchEntry;
import com.norderex.flashback4dot1.core.model.Branding;
import com.norderex.flashback4dot1.core.model.Category;
import com.norderex.flashback4dot1.core.model.Comment;
import com.norderex.flashback4dot1.core.model.Event;
import com.norderex.flashback4dot1.core.model.LiveEvent;
import com.norderex.flashback4dot1.core.model.Playlist;
import com.norderex.flashback4dot1.core.model.Subscription;
import com.norderex.flashback4dot1.core.model.UserProfile;
import com.norderex.flashback4dot1.core.model.Video;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads the data API's JSON entries: a {@code kind} and the model class's field names. */
final class GDataJson {
  private GDataJson() {}

  /** The response body as JSON; null for an empty body. */
  static JSONObject body(Object response) throws Exception {
    HttpEntity entity = ((HttpResponse) response).getEntity();
    // A missing entity counts as an empty body. The UTF-8 argument is the charset used only when
    // the response declares none.
    String text = entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
    return text.trim().isEmpty() ? null : new JSONObject(text);
  }

  /** The model object of an entry, by its kind; a plain string stays a string. */
  static Object entry(Object json) throws JSONException {
    if (!(json instanceof JSONObject)) {
      // A JSON null inside an array or a batch value becomes Java null; strings and numbers pass
      // through unchanged.
      return json == JSONObject.NULL ? null : json;
    }
    JSONObject o = (JSONObject) json;
    // getString throws JSONException when an object has no kind.
    switch (o.getString("kind")) {
      case "video":
        return video(o);
      case "profile":
        return new UserProfile.Builder().uri(uri(o, "uri")).username(str(o, "username"))
            .displayUsername(str(o, "displayUsername")).thumbnailUri(uri(o, "thumbnailUri"))
            .build();
      case "playlist":
        return playlist(o);
      case "subscription":
        // valueOf throws IllegalArgumentException for a type name the enum lacks, so an unknown
        // subscription type fails the conversion. The same holds for live event status and for
        // video privacy and state.
        return new Subscription.Builder().type(Subscription.Type.valueOf(o.getString("type")))
            .title(str(o, "title")).channelUri(uri(o, "channelUri")).uri(uri(o, "uri")).build();
      case "event":
        // The action goes through action(), so an unknown name gives a null action rather than an
        // exception. targetVideo is parsed only when its key is present.
        return new Event.Builder().action(action(str(o, "action"))).subject(str(o, "subject"))
            .subjectUri(uri(o, "subjectUri")).target(str(o, "target"))
            .targetVideo(o.has("targetVideo") ? video(o.getJSONObject("targetVideo")) : null)
            .displayUsername(str(o, "displayUsername")).groupId(str(o, "groupId"))
            .when(date(o, "when")).build();
      case "liveEvent":
        return new LiveEvent.Builder().selfUri(uri(o, "selfUri"))
            .video(video(o.getJSONObject("video")))
            .status(LiveEvent.Status.valueOf(o.getString("status"))).build();
      case "comment":
        return new Comment.Builder().author(str(o, "authorDisplayName")).content(str(o, "content"))
            .published(date(o, "published")).build();
      case "category":
        return new Category.Builder().term(str(o, "term")).label(str(o, "label")).build();
      case "branding":
        return new Branding.Builder().bannerUri(uri(o, "bannerUri"))
            .bannerTargetUri(uri(o, "bannerTargetUri"))
            .featuredPlaylistId(str(o, "featuredPlaylistId")).build();
      case "batchEntry":
        // The value is parsed recursively, so a batch result may hold any entry kind, a plain
        // string, or null.
        return new BatchEntry.Builder().value(entry(o.opt("value"))).build();
      default:
        throw new JSONException("unknown entry kind " + o.getString("kind"));
    }
  }

  /** The model objects of a JSON array of entries. */
  static List entries(JSONArray array) throws JSONException {
    // A null array yields an empty list.
    List list = new ArrayList(array == null ? 0 : array.length());
    for (int i = 0; array != null && i < array.length(); i++) {
      list.add(entry(array.get(i)));
    }
    return list;
  }

  /**
   * A missing size reads as 0 through optInt. The three thumbnails are passed in the order
   * default, mq, hq.
   */
  static Playlist playlist(JSONObject o) {
    return new Playlist.Builder().contentUri(uri(o, "contentUri")).editUri(uri(o, "editUri"))
        .title(str(o, "title")).summary(str(o, "summary")).author(str(o, "author"))
        .size(o.optInt("size")).thumbnailUris(uri(o, "defaultThumbnailUri"),
            uri(o, "mqThumbnailUri"), uri(o, "hqThumbnailUri")).build();
  }

  static Uri uri(JSONObject o, String key) {
    String value = str(o, key);
    return value == null ? null : Uri.parse(value);
  }

  private static Video video(JSONObject o) throws JSONException {
    // Absent numbers and flags default to 0 and false. Privacy and state default to PUBLIC and
    // PLAYABLE when missing, but a present name that the enum lacks throws
    // IllegalArgumentException.
    return new Video.Builder().id(str(o, "id")).title(str(o, "title"))
        .description(str(o, "description")).uploadedDate(date(o, "uploadedDate"))
        .duration(o.optInt("duration")).viewCount(o.optInt("viewCount"))
        .likesCount(o.optInt("likesCount")).dislikesCount(o.optInt("dislikesCount"))
        .owner(str(o, "owner")).ownerDisplayName(str(o, "ownerDisplayName"))
        .ownerUri(uri(o, "ownerUri")).editUri(uri(o, "editUri")).watchUri(uri(o, "watchUri"))
        .streamUri(uri(o, "streamUri"))
        .privacy(Video.Privacy.valueOf(o.optString("privacy", "PUBLIC")))
        .commentsUri(uri(o, "commentsUri")).relatedUri(uri(o, "relatedUri"))
        .captionTracksUri(uri(o, "captionTracksUri")).thumbnailUri(uri(o, "thumbnailUri"))
        .defaultThumbnailUri(uri(o, "defaultThumbnailUri"))
        .mqThumbnailUri(uri(o, "mqThumbnailUri")).hqThumbnailUri(uri(o, "hqThumbnailUri"))
        .isHd(o.optBoolean("isHd")).is3d(o.optBoolean("is3d")).claimed(o.optBoolean("claimed"))
        .state(Video.State.valueOf(o.optString("state", "PLAYABLE")))
        .live(o.optBoolean("live")).category(str(o, "category")).build();
  }

  /** Null for an action this app does not know. */
  private static Event.Action action(String name) {
    for (Event.Action action : Event.Action.values()) {
      if (action.name().equals(name)) {
        return action;
      }
    }
    return null;
  }

  private static String str(JSONObject o, String key) {
    // isNull is true for a missing key as well as for a JSON null. Any other value, a number
    // included, comes back in its string form.
    return o.isNull(key) ? null : o.optString(key);
  }

  private static Date date(JSONObject o, String key) throws JSONException {
    String value = str(o, key);
    if (value == null) {
      return null;
    }
    // A new formatter is made on each call because SimpleDateFormat keeps parse state and is not
    // thread-safe. The pattern expects UTC time with a literal Z suffix and no fraction of a
    // second.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    try {
      return format.parse(value);
    } catch (ParseException e) {
      // Rewrapped so that a bad time surfaces as the same JSONException as other malformed input.
      throw new JSONException("bad time " + value);
    }
  }
}

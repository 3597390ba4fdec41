/*
 * Static table of every known referrer, turned into Referrer objects on demand. Each row is read
 * positionally, so the column order must match the Referrer constructor's parameters.
 */
package com.norderex.flashback4dot1.core.loader;

import java.util.ArrayList;
import java.util.List;

/** Every referrer the app knows, by id; app.Referrers holds the same ids. */
final class ReferrerSource {
  /**
   * Each row is id, sourceId, sourceDetail, in the order the Referrer constructor takes them; a
   * null third column means the source has no detail.
   */
  private static final String[][] REFERRERS = {
      {"BROWSE", "browse", null},
      {"CHANNEL_ACTIVITY", "channel", "activity"},
      {"CHANNEL_FAVORITES", "channel", "favorites"},
      {"CHANNEL_UPLOADS", "channel", "uploads"},
      {"FEED_CHANNEL_UPLOADS", "feed", "channel_uploads"},
      {"FEED_EVENT", "feed", "event"},
      {"FEED_RECOMMENDATION", "feed", "recommendation"},
      {"FEED_UPLOAD", "feed", "upload"},
      {"HOME_FEED", "home", null},
      {"INTERCEPTED_URI", "link", null},
      {"MEDIA_SEARCH", "search", "media"},
      {"MY_FAVORITES", "my_channel", "favorites"},
      {"MY_UPLOADS", "my_channel", "uploads"},
      {"NEW_INTENT", "link", "new_intent"},
      {"PLAYLIST", "playlist", null},
      {"REMOTE_CONTROL_BAR", "remote", null},
      {"SCREEN_PAIRING", "remote", "pairing"},
      {"SEARCH", "search", null},
      {"VOICE_SEARCH", "search", "voice"},
      {"WATCH_LATER", "watch_later", null}};

  private ReferrerSource() {}

  static List getAll() {
    // A fresh list is built on every call, in table order, so a caller may change it without
    // affecting other callers or the table.
    List all = new ArrayList();
    for (String[] referrer : REFERRERS) {
      all.add(new Referrer(referrer[0], referrer[1], referrer[2]));
    }
    return all;
  }
}

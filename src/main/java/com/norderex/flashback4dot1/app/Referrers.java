/*
 * Defines the referrer constants shared across the app's lists. Each pairs its id with a
 * lower-case area name and an optional second name, which is null where the area needs no finer
 * split. The private constructor keeps the class from being instantiated.
 */
package com.norderex.flashback4dot1.app;

import com.norderex.flashback4dot1.core.loader.Referrer;

/** Where a playback was started from; each id is one the playback pings know (ReferrerSource). */
public final class Referrers {
  /**
   * Other classes alias these constants rather than build equal copies, as VideoListOptions does
   * for SEARCH and VideoSource does for WATCH_LATER, so the very same objects are shared.
   */
  public static final Referrer BROWSE = new Referrer("BROWSE", "browse", null);
  public static final Referrer CHANNEL_ACTIVITY =
      new Referrer("CHANNEL_ACTIVITY", "channel", "activity");
  public static final Referrer CHANNEL_FAVORITES =
      new Referrer("CHANNEL_FAVORITES", "channel", "favorites");
  public static final Referrer CHANNEL_UPLOADS =
      new Referrer("CHANNEL_UPLOADS", "channel", "uploads");
  public static final Referrer FEED_CHANNEL_UPLOADS =
      new Referrer("FEED_CHANNEL_UPLOADS", "feed", "channel_uploads");
  public static final Referrer FEED_EVENT = new Referrer("FEED_EVENT", "feed", "event");
  public static final Referrer FEED_RECOMMENDATION =
      new Referrer("FEED_RECOMMENDATION", "feed", "recommendation");
  public static final Referrer FEED_UPLOAD = new Referrer("FEED_UPLOAD", "feed", "upload");
  public static final Referrer HOME_FEED = new Referrer("HOME_FEED", "home", null);
  /**
   * INTERCEPTED_URI and NEW_INTENT share the "link" area and differ only in their ids and second
   * names.
   */
  public static final Referrer INTERCEPTED_URI = new Referrer("INTERCEPTED_URI", "link", null);
  public static final Referrer MEDIA_SEARCH = new Referrer("MEDIA_SEARCH", "search", "media");
  public static final Referrer MY_FAVORITES =
      new Referrer("MY_FAVORITES", "my_channel", "favorites");
  public static final Referrer MY_UPLOADS = new Referrer("MY_UPLOADS", "my_channel", "uploads");
  public static final Referrer NEW_INTENT = new Referrer("NEW_INTENT", "link", "new_intent");
  public static final Referrer PLAYLIST = new Referrer("PLAYLIST", "playlist", null);
  /**
   * The remote control bar and screen pairing share the "remote" area; only pairing carries a
   * second name.
   */
  public static final Referrer REMOTE_CONTROL_BAR =
      new Referrer("REMOTE_CONTROL_BAR", "remote", null);
  public static final Referrer SCREEN_PAIRING = new Referrer("SCREEN_PAIRING", "remote", "pairing");
  public static final Referrer SEARCH = new Referrer("SEARCH", "search", null);
  public static final Referrer VOICE_SEARCH = new Referrer("VOICE_SEARCH", "search", "voice");
  public static final Referrer WATCH_LATER = new Referrer("WATCH_LATER", "watch_later", null);

  private Referrers() {}
}

/*
 * Turns page views, events, list clicks and playback events into single log lines through one
 * private send method. Every hit has a kind, an action, an optional label and an int value (0 when
 * none is given). Nothing is buffered or sent elsewhere, and all instances behave the same.
 */
package com.norderex.flashback4dot1.core;

import com.norderex.flashback4dot1.core.model.Stream;

/** Records pages, events and clicks as lines in the app's log. */
public final class Analytics {
  /** The list a clicked video was shown in. */
  public enum VideoCategory {
    /**
     * logCategoryClick logs these names through name(), so renaming a constant changes the logged
     * text.
     */
    Browse, ChannelActivity, ChannelFavorites, ChannelUploads, Favorites, HomeFeed, Playlist,
    RelatedArtist, RelatedVideos, SearchResults, Uploads, WatchHistory, WatchLater
  }

  public void trackPage(String page) {
    // Hits without a label or value log null and 0.
    send("page", page, null, 0);
  }

  public void trackEvent(String action) {
    send("event", action, null, 0);
  }

  public void trackEvent(String action, String label) {
    send("event", action, label, 0);
  }

  public void trackEvent(String action, String label, int value) {
    send("event", action, label, value);
  }

  /** A click on the item at {@code position} of a list of the given category. */
  public void logCategoryClick(VideoCategory category, int position) {
    // Logs, for example, "analytics click Browse 3" for the fourth item of a Browse list.
    send("click", category.name(), null, position);
  }

  public void logPlaybackEvent(String action, Stream.Quality quality, boolean muted) {
    // The label is the quality's string form, with " muted" appended when muted.
    send("playback", action, quality + (muted ? " muted" : ""), 0);
  }

  public void logPlaybackEvent(String action, Stream.Quality quality, boolean muted, int value) {
    send("playback", action, quality + (muted ? " muted" : ""), value);
  }

  /** One log line per hit, nothing kept. */
  private static void send(String kind, String action, String label, int value) {
    // A null label drops the brackets: trackEvent("share", "menu", 2) gives "analytics event share
    // [menu] 2", and trackPage("home") gives "analytics page home 0".
    L.log("analytics " + kind + " " + action + (label != null ? " [" + label + "]" : "") + " "
        + value);
  }
}

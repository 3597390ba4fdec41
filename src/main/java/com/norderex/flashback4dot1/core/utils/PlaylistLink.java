/*
 * Reads the playlist id from a link's list or p parameter and records whether the link also names
 * a video in v, which sets autoPlay. Opaque links and links naming no playlist give null rather
 * than an error.
 */
package com.norderex.flashback4dot1.core.utils;

import android.net.Uri;
import android.text.TextUtils;

/** A playlist link opened from outside: the list (list= or p=), played at once from a watch link. */
public final class PlaylistLink {
  public final String playlistId;
  public final boolean autoPlay;

  private PlaylistLink(String playlistId, boolean autoPlay) {
    this.playlistId = playlistId;
    this.autoPlay = autoPlay;
  }

  /** The link's playlist, or null when it names none. */
  public static PlaylistLink parse(Uri uri) {
    // Opaque URIs such as mailto: have no query to read.
    if (!uri.isHierarchical()) {
      return null;
    }
    String id = uri.getQueryParameter("list");
    if (id == null) {
      id = uri.getQueryParameter("p");
    }
    // An empty id counts as no playlist.
    if (TextUtils.isEmpty(id)) {
      return null;
    }
    // autoPlay is set whenever v is present, even with an empty value.
    return new PlaylistLink(id, uri.getQueryParameter("v") != null);
  }
}

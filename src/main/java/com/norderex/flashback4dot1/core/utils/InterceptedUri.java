/*
 * Parses an incoming watch link into video ids, a start offset and a playlist id, and throws
 * ParseException for any link it cannot read. parse checks the URI shape and the required v
 * parameter, splits v on commas, prefers list over p for the playlist, and hands t to parseTime,
 * which matches it against TIME and sums the hour, minute and second groups.
 */
package com.norderex.flashback4dot1.core.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.text.ParseException;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A watch link opened from outside: its videos (v=), start time (t=) and playlist (list= or p=). */
public final class InterceptedUri {
  /** t=90, t=90s, t=1m30s or t=1h2m3s. */
  private static final Pattern TIME = Pattern.compile("(?:(\\d+)h)?(?:(\\d+)m)?(?:(\\d+)s?)?");

  /**
   * Ids from v, split on commas, in link order.
   */
  public final List<String> videoIds;
  /** Milliseconds. */
  public final int startPosition;
  /**
   * Null when the link has neither list nor p.
   */
  public final String playlistId;

  private InterceptedUri(List<String> videoIds, int startPosition, String playlistId) {
    this.videoIds = videoIds;
    this.startPosition = startPosition;
    this.playlistId = playlistId;
  }

  /** Reads a link such as {@code /watch?v=ID[,ID...][&t=1m30s][&list=ID]}. */
  public static InterceptedUri parse(Uri uri) throws ParseException {
    if (uri == null || !uri.isHierarchical()) {
      throw new ParseException("not a watch link: " + uri, 0);
    }
    String v = uri.getQueryParameter("v");
    // A link without a v value is rejected, so parsing never yields a link with no video value.
    if (TextUtils.isEmpty(v)) {
      throw new ParseException("no video id: " + uri, 0);
    }
    String playlistId = uri.getQueryParameter("list");
    // list wins when both are present; p is read only when list is absent.
    if (playlistId == null) {
      playlistId = uri.getQueryParameter("p");
    }
    return new InterceptedUri(Arrays.asList(TextUtils.split(v, ",")),
        parseTime(uri.getQueryParameter("t")), playlistId);
  }

  private static int parseTime(String t) throws ParseException {
    if (t == null) {
      // No t parameter means starting at the beginning.
      return 0;
    }
    Matcher m = TIME.matcher(t);
    if (!m.matches()) {
      throw new ParseException("bad start time: " + t, 0);
    }
    // Absent groups count as 0. Example: 1m30s gives 60 * 1 + 30 = 90 seconds, and a bare 90 fills
    // the seconds group and also gives 90.
    int seconds = 3600 * number(m.group(1)) + 60 * number(m.group(2)) + number(m.group(3));
    // Converted to the milliseconds that startPosition holds: 90 seconds become 90000.
    return seconds * 1000;
  }

  private static int number(String digits) {
    // Optional groups that did not match come back as null.
    return digits == null ? 0 : Integer.parseInt(digits);
  }
}

/*
 * Static helpers. buildUri forms a video's +1 uri by adding the video id as query parameter v to a
 * fixed watch page uri. getStatusText picks the status string from whether the user +1'd and the
 * total count.
 */
package com.norderex.flashback4dot1.plus1;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.google.android.plus1.PlusOneResult;
import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.model.Video;

/** The +1 uri of a video and the status line of a +1 result. */
public final class PlusOneHelper {
  /** A video is +1'd as its canonical watch page, whichever server the app reads it from. */
  private static final Uri WATCH_PAGE = Uri.parse("http://example.com/watch");

  private PlusOneHelper() {}

  public static Uri buildUri(Video video) {
    // Any query already on the base uri is kept, and v is appended after it.
    return WATCH_PAGE.buildUpon().appendQueryParameter("v", video.id).build();
  }

  /** "You +1'd this", "You and N others +1'd this", or "N people +1'd this". */
  public static CharSequence getStatusText(Context context, PlusOneResult result) {
    Resources resources = context.getResources();
    if (Boolean.TRUE.equals(result.plusOned)) {
      // totalCount includes the user. A count of 3 with plusOned true gives "You and 2 others",
      // and a count of 1 gives the plain "You" string.
      int others = result.totalCount - 1;
      return others > 0
          ? resources.getQuantityString(R.plurals.plusone_status_you_and_others, others, others)
          : resources.getString(R.string.plusone_status_you);
    }
    // When plusOned is false or null, the total count is used both to choose the plural form and
    // as the number shown.
    return resources.getQuantityString(R.plurals.plusone_status_count, result.totalCount,
        result.totalCount);
  }
}

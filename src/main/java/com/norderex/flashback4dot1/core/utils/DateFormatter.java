/*
 * Computes an age against the current clock and picks the largest whole unit through a chain of
 * thresholds, returning a plural string resource with the truncated count. format builds a live
 * event's status text from its live and upcoming flags, falling back to the age of its video's
 * upload date.
 */
package com.norderex.flashback4dot1.core.utils;

import android.content.Context;
import android.content.res.Resources;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.model.LiveEvent;

import java.util.Date;

/** Turns dates into the texts of the lists: ages ("3 days ago") and live event details. */
public final class DateFormatter {
  private static final long MINUTE = 60 * 1000L;
  private static final long HOUR = 60 * MINUTE;
  /**
   * Months and years below are fixed at 30 and 365 days, not calendar lengths.
   */
  private static final long DAY = 24 * HOUR;

  private DateFormatter() {}

  /** How long ago the date was, in its largest whole unit; null for a null date. */
  public static String formatAge(Date date, Resources resources) {
    if (date == null) {
      return null;
    }
    // A date in the future gives a negative age, which is below MINUTE and so reads as just now.
    long age = System.currentTimeMillis() - date.getTime();
    if (age < MINUTE) {
      return resources.getString(R.string.age_just_now);
    } else if (age < HOUR) {
      // Counts are truncated: 59 minutes 50 seconds gives 59 minutes, and 119 minutes falls into
      // the hour branch as 1 hour.
      return quantity(resources, R.plurals.age_minutes, age / MINUTE);
    } else if (age < DAY) {
      return quantity(resources, R.plurals.age_hours, age / HOUR);
    } else if (age < 30 * DAY) {
      return quantity(resources, R.plurals.age_days, age / DAY);
    } else if (age < 365 * DAY) {
      // Example: 45 days gives 45 / 30 = 1 month; 400 days reaches the year branch below as 1
      // year.
      return quantity(resources, R.plurals.age_months, age / (30 * DAY));
    }
    return quantity(resources, R.plurals.age_years, age / (365 * DAY));
  }

  /** On air, upcoming, or when the recorded broadcast went out (its video's upload date). */
  public static CharSequence format(Context context, LiveEvent event) {
    // Live is checked before upcoming, so an event flagged as both reads as live now.
    if (event.isLiveNow()) {
      return context.getString(R.string.live_event_live_now);
    } else if (event.isUpcoming()) {
      return context.getString(R.string.live_event_upcoming);
    }
    String age = formatAge(event.video.uploadedDate, context.getResources());
    // A null upload date makes formatAge return null, which selects the plain ended text.
    return age == null
        ? context.getString(R.string.live_event_ended)
        : context.getString(R.string.live_event_streamed, age);
  }

  private static String quantity(Resources resources, int id, long count) {
    // The count is passed twice: once to choose the plural form and once to fill the string's
    // placeholder.
    return resources.getQuantityString(id, (int) count, (int) count);
  }
}

/*
 * Static helpers that read the device build and configuration, format durations, compare dates
 * with the clock, normalize locale codes and wrap small library calls. All the S2 checks rest on
 * one model-name comparison, so useS2Layout and isLandscapeOnly always agree.
 */
package com.norderex.flashback4dot1.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.widget.Toast;

import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/** Small device, text and array helpers shared by the screens. */
public final class Util {
  /** An upload younger than this counts as recent. */
  private static final long RECENT_MILLIS = 24L * 60 * 60 * 1000;

  private Util() {}

  public static int getSdkVersion() {
    return Build.VERSION.SDK_INT;
  }

  /** Whether this is an S2 device (model name "S2"): it gets the s2_* layouts, pinned landscape. */
  public static boolean isS2Device() {
    // Case-insensitive, so a model reported as s2 also matches; any other model, including a
    // longer name, does not.
    return "S2".equalsIgnoreCase(Build.MODEL);
  }

  public static boolean useS2Layout() {
    return isS2Device();
  }

  /** Whether the screens are locked to landscape, as on S2 devices. */
  public static boolean isLandscapeOnly() {
    return isS2Device();
  }

  public static boolean isLargeScreen(Context context) {
    // Masks the size bits out of screenLayout; both large and xlarge pass the comparison.
    int size = context.getResources().getConfiguration().screenLayout
        & Configuration.SCREENLAYOUT_SIZE_MASK;
    return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
  }

  /** The screen width in pixels. */
  public static int getScreenWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  public static float pxToSp(float px, Resources resources) {
    // Divides by scaledDensity, so the user's font scale is included: 30 px at scaledDensity 1.5
    // gives 20 sp.
    return px / resources.getDisplayMetrics().scaledDensity;
  }

  /** Devices without a touchscreen are driven by keys. */
  public static boolean hasKeyNavigation(PackageManager packageManager) {
    return !packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
  }

  public static void showToast(Context context, int resId, int duration) {
    Toast.makeText(context, resId, duration).show();
  }

  /** Seconds as m:ss, or h:mm:ss from one hour on. */
  public static String formatDuration(int seconds) {
    // Example: 3725 seconds gives 1 hour, 62 % 60 = 2 minutes and 5 seconds, so 1:02:05; 125
    // seconds gives 2:05.
    int hours = seconds / 3600;
    int minutes = seconds / 60 % 60;
    int secs = seconds % 60;
    // Locale.US keeps the digits plain ASCII whatever the user's locale.
    return hours > 0
        ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs)
        : String.format(Locale.US, "%d:%02d", minutes, secs);
  }

  public static boolean isRecent(Date date) {
    // A null date is never recent; the window is one day of elapsed time.
    return date != null && System.currentTimeMillis() - date.getTime() < RECENT_MILLIS;
  }

  /** The region of the user's locale, as an upper-case country code. */
  public static String getRegion(Context context) {
    return normalizeCountryCode(context.getResources().getConfiguration().locale.getCountry());
  }

  public static String normalizeCountryCode(String countryCode) {
    // Locale.US keeps upper-casing stable; under a Turkish locale the letter i would turn into a
    // dotted capital.
    return countryCode.toUpperCase(Locale.US);
  }

  /** Lower-cases the code and replaces the old codes that Java still reports (iw, in, ji). */
  public static String normalizeLanguageCode(String languageCode) {
    String code = languageCode.toLowerCase(Locale.US);
    if (code.equals("iw")) {
      return "he";
    } else if (code.equals("in")) {
      return "id";
    } else if (code.equals("ji")) {
      return "yi";
    }
    return code;
  }

  /** The versionName of this app's package. */
  public static String getAppVersion(Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      // The app's own package is expected to exist, so not finding it is turned into an unchecked
      // error.
      throw new IllegalStateException(e);
    }
  }

  public static <T> T[] copyOf(T[] array, int newLength) {
    // Truncates, or pads with nulls, to newLength in a new array.
    return Arrays.copyOf(array, newLength);
  }

  public static boolean areEqual(Object a, Object b) {
    // Two nulls are equal; a null and a non-null are not.
    return a == null ? b == null : a.equals(b);
  }
}

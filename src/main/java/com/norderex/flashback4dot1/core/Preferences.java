/*
 * Reads the video rows' display options. The flags come from the given SharedPreferences, and the
 * typeface is passed through from the TypefaceProvider, which creates it once.
 */
package com.norderex.flashback4dot1.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import com.norderex.flashback4dot1.R;

/** The list display preferences of the video rows, read from SharedPreferences. */
public class Preferences {
  private final SharedPreferences preferences;
  private final TypefaceProvider typefaceProvider;

  public Preferences(SharedPreferences preferences, TypefaceProvider typefaceProvider) {
    this.preferences = preferences;
    this.typefaceProvider = typefaceProvider;
  }

  public Typeface getTypeface() {
    return typefaceProvider.getTypeface();
  }

  /** Key "show_duration", shown unless turned off. */
  public boolean showDuration() {
    return preferences.getBoolean("show_duration", true);
  }

  /** Whether video rows highlight, the row renderers' option; key "show_highlight". */
  public boolean shouldShowHighlight(Context context) {
    // The fallback comes from a boolean resource, so it can differ by device configuration. A
    // value the user saved always wins over it.
    return preferences.getBoolean("show_highlight",
        context.getResources().getBoolean(R.bool.show_highlight_default));
  }
}

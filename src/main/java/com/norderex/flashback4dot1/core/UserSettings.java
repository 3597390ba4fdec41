/*
 * Answers whether watch page lists highlight rows, from the key "show_highlight" in the given
 * SharedPreferences. It reads the same key and default resource as
 * Preferences.shouldShowHighlight, so both always agree.
 */
package com.norderex.flashback4dot1.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.norderex.flashback4dot1.R;

/** The user's display settings for the watch page lists, read from SharedPreferences. */
public final class UserSettings {
  private final SharedPreferences preferences;

  public UserSettings(SharedPreferences preferences) {
    this.preferences = preferences;
  }

  /** Key "show_highlight"; unset, the screen's default resource decides. */
  public boolean shouldShowHighlight(Context context) {
    return preferences.getBoolean("show_highlight",
        context.getResources().getBoolean(R.bool.show_highlight_default));
  }
}

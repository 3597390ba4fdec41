/*
 * Picks the storage form by SDK on every call. From SDK 11 it uses the platform's string-set
 * calls; below that, one comma-joined string under the same key. A key written on one branch reads
 * back only on the same branch.
 */
package com.norderex.flashback4dot1.app.compat;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.norderex.flashback4dot1.core.utils.Util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * String-set preferences on every platform: the platform's sets from SDK 11, a comma-joined
 * string below (so the strings must hold no comma there).
 */
public final class SharedPreferencesCompat {
  private static final String SEPARATOR = ",";

  /**
   * Only static calls; no instances.
   */
  private SharedPreferencesCompat() {}

  public static Editor edit(SharedPreferences preferences) {
    return new Editor(preferences.edit());
  }

  public static Set<String> getStringSet(SharedPreferences preferences, String key,
      Set<String> defValues) {
    if (Util.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
      return preferences.getStringSet(key, defValues);
    }
    String joined = preferences.getString(key, null);
    // For example, a stored "a,b" reads as {"a","b"}. A value that held a comma comes back split
    // in two, and duplicates collapse in the HashSet.
    return joined == null ? defValues
        : new HashSet<String>(Arrays.asList(TextUtils.split(joined, SEPARATOR)));
  }

  /** A preferences editor that can put string sets. */
  public static final class Editor {
    private final SharedPreferences.Editor editor;

    Editor(SharedPreferences.Editor editor) {
      this.editor = editor;
    }

    public Editor putStringSet(String key, Set<String> values) {
      if (Util.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
        editor.putStringSet(key, values);
      } else {
        // Joined in the set's iteration order; the order is lost again on read, because the result
        // is a HashSet.
        editor.putString(key, TextUtils.join(SEPARATOR, values));
      }
      return this;
    }

    public Editor putBoolean(String key, boolean value) {
      editor.putBoolean(key, value);
      return this;
    }

    /** Saves in the background; below SDK 9, which has no apply, saves at once. */
    public void apply() {
      // apply writes to disk in the background, while commit writes before it returns.
      if (Util.getSdkVersion() >= Build.VERSION_CODES.GINGERBREAD) {
        editor.apply();
      } else {
        editor.commit();
      }
    }
  }
}

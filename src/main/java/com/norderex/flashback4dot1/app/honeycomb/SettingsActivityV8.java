/*
 * Shows the settings below SDK 11 through the deprecated activity-level preference methods.
 * Storage and the clear-history binding come from SettingsActivity's static helpers, so both
 * screens behave the same.
 */
package com.norderex.flashback4dot1.app.honeycomb;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.norderex.flashback4dot1.R;

/** The settings below SDK 11: the same preferences as SettingsActivity, without fragments. */
public class SettingsActivityV8 extends PreferenceActivity {
  @Override
  @SuppressWarnings("deprecation")
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.settings_title);
    // The file is named before the preferences are added, so this screen shares its stored values
    // with the fragment screen.
    SettingsActivity.usePreferencesFile(getPreferenceManager());
    addPreferencesFromResource(R.xml.preferences);
    SettingsActivity.bindClearHistory(this, findPreference("clear_search_history"));
  }
}

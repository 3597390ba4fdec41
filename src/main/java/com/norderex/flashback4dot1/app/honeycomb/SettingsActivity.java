/*
 * Shows the settings on SDK 11 and later in a single fragment that loads the preferences resource
 * and wires the clear-history item. usePreferencesFile and bindClearHistory are static so that
 * SettingsActivityV8 can share them. Both screens therefore store settings in the same file and
 * clear history the same way. The file name must be set on the manager before the preferences are
 * added, because the added preferences take their storage from that manager.
 */
package com.norderex.flashback4dot1.app.honeycomb;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.Toast;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.YouTubeApplication;

/**
 * The settings from SDK 11: the preferences of res/xml/preferences.xml in a fragment, kept in the
 * app's "youtube" preferences where the code reads them; the action bar's home goes back.
 */
public class SettingsActivity extends PreferenceActivity {
  /** The preferences file the app reads its settings from. */
  static final String PREFERENCES_NAME = "youtube";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.settings_title);
    ActionBar actionBar = getActionBar();
    if (actionBar != null) {
      // The home icon shows as up, and onOptionsItemSelected handles the tap by closing the
      // screen.
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    // The fragment is added only on a first create. After a restore, the fragment manager re-adds
    // the saved fragment, and a second replace would put a fresh fragment with no state in its
    // place.
    if (savedInstanceState == null) {
      getFragmentManager().beginTransaction()
          .replace(android.R.id.content, new SettingsFragment()).commit();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // Up simply finishes this screen and returns to whatever started it, with no explicit
      // navigation target.
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected boolean isValidFragment(String fragmentName) {
    // Only this settings fragment may be loaded through the activity's fragment extras; any other
    // class name is refused.
    return SettingsFragment.class.getName().equals(fragmentName);
  }

  /** Reads and writes the settings in the app's preferences file. */
  static void usePreferencesFile(PreferenceManager manager) {
    // This must run before addPreferencesFromResource, or the preferences are read from and
    // written to another file.
    manager.setSharedPreferencesName(PREFERENCES_NAME);
  }

  /** Makes the clear-history item empty the saved search suggestions. */
  static void bindClearHistory(final Activity activity, Preference clearHistory) {
    // The application must be a YouTubeApplication, or the cast in the listener fails at click
    // time. Returning true marks the click as handled.
    clearHistory.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        ((YouTubeApplication) activity.getApplication()).getSearchSuggestions().clearHistory();
        Toast.makeText(activity, R.string.settings_search_history_cleared, Toast.LENGTH_SHORT)
            .show();
        return true;
      }
    });
  }

  /** The settings list. */
  public static final class SettingsFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      usePreferencesFile(getPreferenceManager());
      addPreferencesFromResource(R.xml.preferences);
      // The key must match an item in the preferences resource, because findPreference gives null
      // when no item has that key.
      bindClearHistory(getActivity(), findPreference("clear_search_history"));
    }
  }
}

/*
 * Drives the SettingsActivity preference screen and checks each change through the code that reads
 * it: YouTubeApplication's account settings, ContentResolver's sync flag, and SharedPreferences.
 * The test seeds an account, chooses it, and saves one search so there is history to clear. It
 * then opens the screen and clicks preferences by key. click idles the main looper after every
 * click so posted work lands before the asserts. Suggestions are written off the main thread, so
 * the saved-query count is polled before the screen opens and read directly afterwards.
 */
package com.norderex.flashback4dot1.app.honeycomb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.core.model.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J23: the settings screen saves what the code reads, and the app honours it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YouTubeApplication.class)
public class SettingsActivityTest {
  /**
   * Authority whose automatic sync the autosync_policy preference switches for the chosen account.
   */
  private static final String AUTOSYNC_AUTHORITY = "com.norderex.flashback4dot1.autosync";

  @Test
  public void settingsAreSavedAndHonoured() throws Exception {
    YouTubeApplication app = (YouTubeApplication) RuntimeEnvironment.getApplication();
    Account account = new Account("bob@example.com", "com.google");
    // The account has to exist in the shadow AccountManager and be stored as user_account, so that
    // account-bound settings such as sync apply to it.
    shadowOf(AccountManager.get(app)).addAccount(account);
    SharedPreferences preferences = app.getAppPreferences();
    preferences.edit().putString("user_account", account.name).apply();
    app.getSearchSuggestions().saveRecentQuery("cats", null);
    // Confirming one saved row first means the final count of 0 proves the history was cleared,
    // not that it was empty all along.
    waitForSavedQueries(app, 1);

    SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class,
        new Intent(app, SettingsActivity.class)).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    // The preference fragment is the one placed in android.R.id.content.
    PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager()
        .findFragmentById(android.R.id.content);

    // Quality starts at HD; a single click on hd_playback must turn it to SD.
    assertEquals(Stream.Quality.HD, app.getAccountSettings().getVideoQuality());
    click(fragment, "hd_playback");
    assertEquals(Stream.Quality.SD, app.getAccountSettings().getVideoQuality());

    // Sync starts off for this account and authority, so the click below is what turns it on.
    assertFalse(ContentResolver.getSyncAutomatically(account, AUTOSYNC_AUTHORITY));
    click(fragment, "autosync_policy");
    assertTrue(ContentResolver.getSyncAutomatically(account, AUTOSYNC_AUTHORITY));

    click(fragment, "no_search_history");
    assertTrue(preferences.getBoolean("no_search_history", false));
    ((ListPreference) fragment.findPreference("channel_feed_content")).setValue("uploads_only");
    assertEquals("uploads_only", preferences.getString("channel_feed_content", null));

    click(fragment, "clear_search_history");
    assertEquals(0, savedQueries(app));
  }

  private static void click(PreferenceFragment fragment, String key) {
    // performClick takes the enclosing preference screen, which dispatches the click the way a tap
    // in the list would.
    fragment.findPreference(key).performClick(fragment.getPreferenceScreen());
    // Idling runs anything the click posted, such as a dialog or listener, before the caller
    // asserts.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The suggestions are saved on a thread of their own. */
  private static void waitForSavedQueries(YouTubeApplication app, int count) throws Exception {
    // At most 500 polls of 10 ms, roughly five seconds, stopping early once the count matches; the
    // assert after the loop fails if it never does.
    for (int i = 0; i < 500 && savedQueries(app) != count; i++) {
      Thread.sleep(10);
    }
    assertEquals(count, savedQueries(app));
  }

  private static int savedQueries(YouTubeApplication app) {
    // Counts every row of the suggestions provider, with no projection, selection or sort.
    Cursor cursor = app.getContentResolver().query(
        Uri.parse("content://com.norderex.flashback4dot1.suggestions/suggestions"),
        null, null, null, null);
    try {
      return cursor.getCount();
    } finally {
      cursor.close();
    }
  }
}

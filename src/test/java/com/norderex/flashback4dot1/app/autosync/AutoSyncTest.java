package com.norderex.flashback4dot1.app.autosync;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.core.autosync.AutoSyncVideoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
@Config(application = YouTubeApplication.class)
public class AutoSyncTest {
  private static final String AUTHORITY = AutoSyncVideoProvider.CONTENT_URI.getAuthority();
  private final Account user = new Account("ann@example.com", "com.google");
  private final Account other = new Account("bob@example.com", "com.google");
  private YouTubeApplication app;
  private SharedPreferences preferences;

  @Before
  public void setUp() {
    app = (YouTubeApplication) RuntimeEnvironment.getApplication();
    shadowOf(AccountManager.get(app)).addAccount(user);
    shadowOf(AccountManager.get(app)).addAccount(other);
    Robolectric.buildContentProvider(AutoSyncVideoProvider.class).create(AUTHORITY);
    preferences = app.getAppPreferences();
    preferences.edit().putString("user_account", user.name).commit();
  }

  private void newVideo(String uri) {
    new VideoBroadcastReceiver().onReceive(app,
        new Intent("android.hardware.action.NEW_VIDEO", Uri.parse(uri)));
  }

  private int queuedVideos() {
    Cursor cursor = app.getContentResolver().query(AutoSyncVideoProvider.CONTENT_URI,
        new String[] {"video_uri"}, "video_uri = ?",
        new String[] {"content://media/external/video/media/7"}, null);
    try {
      return cursor.getCount();
    } finally {
      cursor.close();
    }
  }

  private int syncRequests(Account account) {
    ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, AUTHORITY);
    return status == null ? 0 : status.syncRequests;
  }

  @Test
  public void aNewVideoIsQueuedAndSyncedForTheUsersAccountOnlyWithThePolicyOn() {
    newVideo("content://media/external/video/media/7");
    assertEquals(0, queuedVideos());
    assertEquals(0, syncRequests(user));

    // Turning the setting on makes the application apply the policy: the account syncs.
    preferences.edit().putBoolean("autosync_policy", true).commit();
    assertEquals(1, ContentResolver.getIsSyncable(user, AUTHORITY));
    assertEquals(0, ContentResolver.getIsSyncable(other, AUTHORITY));
    int before = syncRequests(user);

    newVideo("content://media/external/video/media/7");
    assertEquals(1, queuedVideos());
    assertEquals(before + 1, syncRequests(user));
    assertEquals(0, syncRequests(other));

    preferences.edit().putBoolean("autosync_policy", false).commit();
    assertEquals(0, ContentResolver.getIsSyncable(user, AUTHORITY));
  }
}

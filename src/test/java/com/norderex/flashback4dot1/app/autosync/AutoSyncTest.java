/*
 * Follows a captured video from broadcast to upload: VideoBroadcastReceiver handles the NEW_VIDEO
 * intent, AutoSyncVideoProvider holds the queue, and VideoSyncService's adapter uploads to the
 * fake server. Setup registers two accounts, gives only the first an email token and names it the
 * upload account in the app preferences. It also attaches the provider under its authority. The
 * autosync_policy preference gates everything, and the application reacts to a change in it by
 * setting which accounts are syncable.
 */
package com.norderex.flashback4dot1.app.autosync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;

import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.core.autosync.AutoSyncVideoProvider;
import com.norderex.flashback4dot1.stubs.DataApiServer;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
@Config(application = YouTubeApplication.class)
public class AutoSyncTest {
  /**
   * Taken from the provider's content URI, so provider registration, sync status and syncability
   * all use the same key.
   */
  private static final String AUTHORITY = AutoSyncVideoProvider.CONTENT_URI.getAuthority();
  private final Account user = new Account("alice@example.com", "com.google");
  private final Account other = new Account("bob@example.com", "com.google");
  private DataApiServer server;
  private YouTubeApplication app;
  private SharedPreferences preferences;

  @Before
  public void setUp() throws Exception {
    server = DataApiServer.start();
    System.setProperty("flashback.server", server.baseUrl());
    app = (YouTubeApplication) RuntimeEnvironment.getApplication();
    shadowOf(AccountManager.get(app)).addAccount(user);
    shadowOf(AccountManager.get(app)).addAccount(other);
    AccountManager.get(app).setAuthToken(user, "oauth2:email", "alice-token");
    // Creating the provider under its authority is what lets queries through the content resolver
    // reach it.
    Robolectric.buildContentProvider(AutoSyncVideoProvider.class).create(AUTHORITY);
    preferences = app.getAppPreferences();
    preferences.edit().putString("user_account", user.name).commit();
  }

  @After
  public void tearDown() {
    System.clearProperty("flashback.server");
    server.stop();
  }

  /** Runs the adapter that VideoSyncService hands out for the account, as the sync manager does. */
  private void sync(Account account) throws Exception {
    // Binding with the sync adapter action returns the adapter's binder, as the sync manager would
    // receive it.
    IBinder binder = Robolectric.setupService(VideoSyncService.class)
        .onBind(new Intent("android.content.SyncAdapter"));
    CountDownLatch finished = new CountDownLatch(1);
    // Makes the incoming call appear to come from the system uid.
    ShadowBinder.setCallingUid(Process.SYSTEM_UID);
    ISyncAdapter.Stub.asInterface(binder).startSync(new ISyncContext.Stub() {
      @Override public void sendHeartbeat() {}

      @Override public void onFinished(SyncResult result) {
        finished.countDown();
      }
    }, AUTHORITY, account, new Bundle());
    // startSync returns at once while the work runs elsewhere; the latch waits up to 10 s for
    // onFinished.
    assertTrue(finished.await(10, TimeUnit.SECONDS));
  }

  private void newVideo(String uri) {
    new VideoBroadcastReceiver().onReceive(app,
        new Intent("android.hardware.action.NEW_VIDEO", Uri.parse(uri)));
  }

  private int queuedVideos() {
    // Counts the queue rows for the single video URI that the test uses.
    Cursor cursor = app.getContentResolver().query(AutoSyncVideoProvider.CONTENT_URI,
        new String[] {"video_uri"}, "video_uri = ?",
        new String[] {"content://com.norderex.flashback4dot1.test.files/7.mp4"}, null);
    try {
      return cursor.getCount();
    } finally {
      cursor.close();
    }
  }

  private int syncRequests(Account account) {
    ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, AUTHORITY);
    // A null status means no sync has ever been requested for that account and authority.
    return status == null ? 0 : status.syncRequests;
  }

  @Test
  public void aNewVideoIsQueuedAndSyncedForTheUsersAccountOnlyWithThePolicyOn() throws Exception {
    newVideo("content://com.norderex.flashback4dot1.test.files/7.mp4");
    // With the policy off, the broadcast neither queues the video nor requests a sync.
    assertEquals(0, queuedVideos());
    assertEquals(0, syncRequests(user));

    // Turning the setting on makes the application apply the policy: the account syncs.
    preferences.edit().putBoolean("autosync_policy", true).commit();
    // 1 means syncable and 0 means not; only the upload account is switched on.
    assertEquals(1, ContentResolver.getIsSyncable(user, AUTHORITY));
    assertEquals(0, ContentResolver.getIsSyncable(other, AUTHORITY));
    // Turning the policy on may already have requested syncs, so the count is compared from this
    // point on.
    int before = syncRequests(user);

    newVideo("content://com.norderex.flashback4dot1.test.files/7.mp4");
    assertEquals(1, queuedVideos());
    assertEquals(before + 1, syncRequests(user));
    assertEquals(0, syncRequests(other));

    // The sync uploads the queued video to the user's channel, privately, and empties the queue.
    shadowOf(app.getContentResolver()).registerInputStream(
        Uri.parse("content://com.norderex.flashback4dot1.test.files/7.mp4"),
        new ByteArrayInputStream(new byte[5000]));
    sync(user);
    assertEquals(0, queuedVideos());
    // Reads the uploads feed back with alice's token; the JSON must carry the file name as the
    // title and PRIVATE as the privacy.
    HttpURLConnection uploads = (HttpURLConnection) new URL(server.baseUrl()
        + "/feeds/api/users/default/uploads").openConnection();
    uploads.setRequestProperty("Authorization", "Bearer alice-token");
    String feed = new String(uploads.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    assertTrue(feed, feed.contains("\"title\":\"7.mp4\"")
        && feed.contains("\"privacy\":\"PRIVATE\""));
    // A run for an account that is not the upload account only switches its sync off.
    ContentResolver.setIsSyncable(other, AUTHORITY, 1);
    sync(other);
    assertEquals(0, ContentResolver.getIsSyncable(other, AUTHORITY));

    preferences.edit().putBoolean("autosync_policy", false).commit();
    // Turning the policy off makes the user's account unsyncable again.
    assertEquals(0, ContentResolver.getIsSyncable(user, AUTHORITY));
  }
}

/*
 * Sync adapter that uploads videos queued in the auto-sync content provider for the account stored
 * under user_account in the youtube preferences. Its static helpers switch the sync on or off per
 * account. onPerformSync disables sync for any other account, gets an auth token and walks the
 * provider rows, calling upload for each. upload blocks the sync thread on a latch until the
 * asynchronous upload callback fires, then deletes or resets the row. setAutoSyncEnabled first
 * disables sync for every account, so it leaves only the chosen upload account switched on.
 */
package com.norderex.flashback4dot1.app.autosync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.norderex.flashback4dot1.core.L;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.autosync.AutoSyncVideoProvider;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.utils.Preconditions;
import com.norderex.flashback4dot1.app.AppComponents;
import com.norderex.flashback4dot1.app.YouTubeApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;

/**
 * An {@link AbstractThreadedSyncAdapter} implementation for the automatic upload of videos.
 */
public final class AutoSyncAdapter extends AbstractThreadedSyncAdapter {
    private final CountDownLatch initLatch;
    private final Context context;
    private final YouTubeApplication app;
    private final AccountManager accountManager;
    private SharedPreferences preferences;

    /**
     * Adapter constructor.
     */
    public AutoSyncAdapter(Context context,
                                          YouTubeApplication youTubeApplication) {
        // With autoInitialize true, the base class answers the framework's initialization requests
        // by marking the account syncable, without calling onPerformSync.
        super(context, true);
        this.context = Preconditions.checkNotNull(context, "context can't be null");
        this.app = Preconditions.checkNotNull(youTubeApplication,
                "youTubeApplication can't be null");
        this.accountManager = AccountManager.get(context);
        this.preferences = context.getSharedPreferences(
                "youtube", Context.MODE_PRIVATE);
        initLatch = new CountDownLatch(1);
    }

    /**
     * A run for the user's upload account uploads each queued video through the app's upload
     * client; a run for an account that is no longer the upload account switches its sync off.
     */
    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                                             ContentProviderClient provider, SyncResult syncResult) {
        AppComponents component = app.getServiceLocator().components;
        // A run for a different account, or when no account is stored, turns sync off for that
        // account so it is not scheduled again.
        if (!account.equals(getSyncAccount(context))) {
            disableSync(account);
            return;
        }
        try {
            // May block this sync thread. Passing true asks the platform to notify the user when
            // it needs their approval for the token.
            String token = accountManager.blockingGetAuthToken(account,
                    UserAuthorizer.AUTH_TOKEN_TYPE, true);
            UserAuth userAuth = new UserAuth(account.name, null, token,
                    UserAuthorizer.AUTH_TOKEN_TYPE);
            // Column 0 is _id and column 1 is video_uri, matching the order of PROJECTION_COLUMNS.
            Cursor cursor = provider.query(AutoSyncVideoProvider.CONTENT_URI, PROJECTION_COLUMNS,
                    null, null, null);
            try {
                while (cursor.moveToNext()) {
                    upload(provider, cursor.getString(0), Uri.parse(cursor.getString(1)), userAuth,
                            syncResult);
                }
            } finally {
                // Closed even when an upload throws partway through the rows.
                cursor.close();
            }
        } catch (Exception e) {
            // Any failure, including a RemoteException from the provider, ends the run and is
            // counted as an auth exception. Rows not yet reached stay queued for a later sync.
            L.error("Auto upload failed", e);
            syncResult.stats.numAuthExceptions++;
        }
    }

    /**
     * Uploads one queued video as a private video titled by its file, its row marked sync_ongoing
     * meanwhile; the row is removed once uploaded and marked idle again when the upload fails.
     */
    private void upload(ContentProviderClient provider, String id, Uri video, UserAuth userAuth,
            SyncResult syncResult) throws RemoteException {
        String[] row = {id};
        ContentValues values = new ContentValues(1);
        values.put("sync_ongoing", 1);
        provider.update(AutoSyncVideoProvider.CONTENT_URI, values, "_id = ?", row);
        // The one-element array and the latch let the callback, which may run on another thread,
        // hand back its result. countDown happens before await returns, so uploaded[0] is visible
        // after the wait.
        final boolean[] uploaded = new boolean[1];
        final CountDownLatch done = new CountDownLatch(1);
        try (InputStream content = context.getContentResolver().openInputStream(video)) {
            String type = context.getContentResolver().getType(video);
            app.getGDataClient().uploadVideo(content, type != null ? type : "video/*",
                    video.getLastPathSegment(), "", Video.Privacy.PRIVATE, userAuth,
                    new AsyncCallback() {
                        @Override
                        public void onSuccess(Object request, Object result) {
                            uploaded[0] = true;
                            done.countDown();
                        }

                        @Override
                        public void onError(Object request, Exception exception) {
                            L.error("Auto upload failed", exception);
                            done.countDown();
                        }
                    });
            // Blocks until one of the two callbacks counts down.
            done.await();
        } catch (IOException | InterruptedException e) {
            // An unreadable file or an interrupt leaves uploaded false, so the row takes the reset
            // branch below.
            L.error("Auto upload failed", e);
        }
        // Success removes the row and counts a delete. Failure clears sync_ongoing and counts an
        // I/O error, which leaves the video queued for the next run.
        if (uploaded[0]) {
            provider.delete(AutoSyncVideoProvider.CONTENT_URI, "_id = ?", row);
            syncResult.stats.numDeletes++;
        } else {
            values.put("sync_ongoing", 0);
            provider.update(AutoSyncVideoProvider.CONTENT_URI, values, "_id = ?", row);
            syncResult.stats.numIoExceptions++;
        }
    }

    /**
     * Given a YouTubeApplication context, will enable or disable sync according to user
     * preferences.
     */
    public static void applySyncPolicy(YouTubeApplication context) {
        // autosync_policy defaults to false, so a missing preference turns sync off for every
        // account.
        setAutoSyncEnabled(context,
                context.getAppPreferences()
                        .getBoolean("autosync_policy",
                                false));
    }

    /**
     * Enables automatic syncing of video uploads if enabled is true, stops syncing if false.
     */
    public static void setAutoSyncEnabled(YouTubeApplication context, boolean enabled) {
        // Clearing every account first means that switching accounts removes sync from the old one
        // before the new one gets it.
        disableSyncForAllAccounts(context);
        if (enabled) {
            Account account = accountForName(context.getAccountName());
            // An unset or empty account name leaves sync off everywhere.
            if (account != null) {
                // Marks the account syncable, turns on automatic sync and asks for an immediate
                // run with no extras.
                ContentResolver
                        .setIsSyncable(account, "com.norderex.flashback4dot1.autosync", 1);
                ContentResolver.setSyncAutomatically(account,
                        "com.norderex.flashback4dot1.autosync", true);
                ContentResolver.requestSync(account,
                        "com.norderex.flashback4dot1.autosync", Bundle.EMPTY);
            }
        }
    }

    /**
     * Returns an account given its name and the Google account type.
     */
    private static Account accountForName(String name) {
        // Null and empty names both give null, which callers treat as no upload account.
        return (name != null && name.length() != 0) ? new Account(name,
                "com.google") : null;
    }

    /**
     * Returns the Account the user has associated with their uploads.
     */
    public static Account getSyncAccount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "youtube", Context.MODE_PRIVATE);
        String name = preferences.getString("user_account", null);
        return accountForName(name);
    }

    /**
     * Disables syncing for all accounts.
     */
    public static void disableSyncForAllAccounts(
            Context context) {
        AccountManager accountManager = AccountManager.get(context);
        // getAccounts returns accounts of every type, not only com.google ones.
        for (Account account : accountManager.getAccounts()) {
            disableSync(account);
        }
    }

    /**
     * Disable the sync adapter for a given account.
     */
    private static void disableSync(Account account) {
        // A running sync is cancelled before the account is marked unsyncable and automatic sync
        // is switched off.
        ContentResolver.cancelSync(account, "com.norderex.flashback4dot1.autosync");
        ContentResolver.setIsSyncable(account, "com.norderex.flashback4dot1.autosync",
                0);
        ContentResolver.setSyncAutomatically(account,
                "com.norderex.flashback4dot1.autosync", false);
    }

    /**
     * Returns true if auto sync is enabled.
     */
    public static boolean isAutoSyncEnabled(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "youtube", Context.MODE_PRIVATE);
        // Both parts are needed: the policy flag and a stored, non-empty account name.
        return (preferences.getBoolean("autosync_policy",
                       false)
                && null != getSyncAccount(context));
    }

    /**
     * Order matters because onPerformSync reads index 0 as the id and index 1 as the video uri.
     */
    private static final String[] PROJECTION_COLUMNS = {
            "_id",
            "video_uri",
            "sync_ongoing"
    };
}

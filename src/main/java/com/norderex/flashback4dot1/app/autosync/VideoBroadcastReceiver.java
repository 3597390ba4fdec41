package com.norderex.flashback4dot1.app.autosync;

import android.accounts.Account;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norderex.flashback4dot1.core.L;
import com.norderex.flashback4dot1.core.autosync.AutoSyncVideoProvider;

/**
 * A BroadcastReceiver that adds new videos to the auto sync database and requests a sync when
 * auto sync is enabled.
 */
public final class VideoBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        L.debug();
        // Videos are recorded only while the auto sync policy is on and an account name is stored;
        // otherwise the broadcast is ignored.
        if (AutoSyncAdapter.isAutoSyncEnabled(context)) {
            // We've got a new video, add it to our database.
            ContentValues values = new ContentValues(1);
            // The intent must carry data, or this line throws. A new row starts with sync_ongoing
            // at 0.
            values.put("video_uri", intent.getData().toString());
            values.put("sync_ongoing", 0);
            context.getContentResolver().insert(AutoSyncVideoProvider.CONTENT_URI, values);
            // Observers of the provider are told so they pick up the new row.
            context.getContentResolver().notifyChange(AutoSyncVideoProvider.CONTENT_URI, null);
            // Try to start a sync.
            Account account = AutoSyncAdapter.getSyncAccount(context);
            // Without an account the row is still kept, but no sync is requested.
            if (account != null) {
                ContentResolver
                        .requestSync(account, "com.norderex.flashback4dot1.autosync", Bundle.EMPTY);
            }
        }
    }
}

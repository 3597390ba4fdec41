/*
 * Bound service that hands the platform the binder of one AutoSyncAdapter, created with the
 * application context on the first bind.
 */
package com.norderex.flashback4dot1.app.autosync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.norderex.flashback4dot1.app.YouTubeApplication;

/**
 * A service that provides access to our {@link AutoSyncAdapter} implementation.
 */
public class VideoSyncService extends Service {

    private AutoSyncAdapter syncAdapter = null;

    /*
     * {@inheritDoc}
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Built once per service instance, so later binds reuse the same adapter.
        if (syncAdapter == null) {
            syncAdapter = new AutoSyncAdapter(getApplicationContext(),
                    (YouTubeApplication) getApplication());
        }
        return syncAdapter.getSyncAdapterBinder();
    }
}

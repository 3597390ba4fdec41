/*
 * A started service that drives the shared Prefetcher. requestPrefetch adds items and starts the
 * service, and each start command runs the prefetcher's start. The service stops itself by start
 * id once the prefetcher reports it is idle. With no Prefetcher made, items are dropped and a
 * started service stops at once.
 */
package com.norderex.flashback4dot1.app.prefetch;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.List;

/** Keeps the app running while the prefetcher fetches what was asked for; stops when it is done. */
public class PrefetchService extends Service {
  /** The app's prefetcher, set when it is made: the list requests come without a context. */
  static volatile Prefetcher prefetcher;

  /** Asks for the videos of the items (videos, or events with a target video) and starts. */
  public static void requestPrefetch(List items) {
    Prefetcher current = prefetcher;
    if (current != null) {
      current.add(items);
      requestPrefetch(current.context);
    }
  }

  /** Starts fetching what is still to be fetched, failed videos included. */
  public static void requestPrefetch(Context context) {
    context.startService(new Intent(context, PrefetchService.class));
  }

  @Override
  public int onStartCommand(Intent intent, int flags, final int startId) {
    Prefetcher current = prefetcher;
    if (current == null) {
      stopSelf(startId);
    } else {
      // stopSelf(startId) stops the service only when no later start has arrived, so overlapping
      // requests keep it running until the last one is idle.
      current.start(() -> stopSelf(startId));
    }
    return START_NOT_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}

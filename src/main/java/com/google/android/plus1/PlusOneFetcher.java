/*
 * Does the blocking loads for the controller. The static methods refresh and fetch read from the
 * source and write into the store on the calling thread. They then post the outcome to the
 * controller's callback through fetchExecutor, so the callbacks never run inside the load. The
 * store is always written before the callback is posted, so a callback that reads the store sees
 * the new values.
 */
package com.google.android.plus1;

import android.net.Uri;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Loads from the source into its store on the calling thread (the controller's task executor) and
 * delivers the outcome to the controller's callback on the fetch executor.
 */
final class PlusOneFetcher {
  final PlusOneController controller;
  final PlusOneSource source;
  final PlusOneStore store;
  /**
   * Used only to post callbacks; the loading itself runs on the caller's thread.
   */
  final Executor fetchExecutor;

  PlusOneFetcher(PlusOneController controller, PlusOneSource source, PlusOneStore store,
      Executor fetchExecutor) {
    this.controller = controller;
    this.source = source;
    this.store = store;
    this.fetchExecutor = fetchExecutor;
  }

  /**
   * Loads the account, stores it and passes it to onAccount; a failure goes to onAccountError.
   */
  static void refresh(final PlusOneFetcher fetcher) {
    // Looked up once per refresh, so a callback changed midway is not used until the next call.
    final ResultCallback callback = fetcher.controller.getCallback();
    try {
      // The account is stored before onAccount is posted. If the source fails, neither the store
      // nor onAccount is reached.
      AccountState account = fetcher.source.getAccount();
      fetcher.store.putAccount(account);
      fetcher.fetchExecutor.execute(() -> callback.onAccount(account));
    } catch (IOException | PlusOneException e) {
      fetcher.fetchExecutor.execute(() -> callback.onAccountError(e));
    }
  }

  /**
   * Loads results for the uris, stores them and passes the loaded map to onResults. Unless force
   * is set, uris the store already has are not loaded or passed on. A failure goes to onError
   * once for each uri that was to be loaded.
   */
  static void fetch(final PlusOneFetcher fetcher, final Set uris, final boolean force) {
    final ResultCallback callback = fetcher.controller.getCallback();
    // Copied so that removing stored uris never changes the caller's set.
    Set<Uri> wanted = new HashSet(uris);
    try {
      if (!force) {
        // For example, with uris {a, b} and the store holding a, only b is loaded and only b's
        // result is posted.
        wanted.removeAll(fetcher.store.getResults(wanted).keySet());
      }
      // When the store already has every uri, nothing is loaded and no callback is posted at all.
      if (wanted.isEmpty()) {
        return;
      }
      // Every result is stored and the whole map is posted, including any result the source sent
      // for a uri that was not asked for.
      Map results = fetcher.source.getResults(wanted);
      for (Map.Entry entry : (Set<Map.Entry>) results.entrySet()) {
        fetcher.store.putResult((Uri) entry.getKey(), (PlusOneResult) entry.getValue());
      }
      fetcher.fetchExecutor.execute(() -> callback.onResults(results));
    } catch (IOException | PlusOneException e) {
      // Holds the uris still wanted when the failure came. If the store read itself failed, that
      // is every uri passed in. Each uri is posted as its own onError.
      for (Uri uri : wanted) {
        fetcher.fetchExecutor.execute(() -> callback.onError(uri, e));
      }
    }
  }
}

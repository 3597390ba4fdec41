package com.google.android.plus1;

import android.net.Uri;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Loads from the source on the fetch executor into its store; callbacks run on the controller's.
 */
final class PlusOneFetcher {
  final PlusOneController controller;
  final PlusOneSource source;
  final PlusOneStore store;
  final Executor fetchExecutor;

  PlusOneFetcher(PlusOneController c, PlusOneSource source, PlusOneStore s,
      Executor fetchExecutor) {
    this.controller = c;
    this.source = source;
    this.store = s;
    this.fetchExecutor = fetchExecutor;
  }

  /**
   * Loads the account, stores it and passes it to onAccount; a failure goes to onAccountError.
   */
  static void refresh(final PlusOneFetcher fetcher) {
    fetcher.fetchExecutor.execute(() -> {
      final ResultCallback callback = fetcher.controller.getCallback();
      try {
        AccountState account = fetcher.source.getAccount();
        fetcher.store.putAccount(account);
        fetcher.controller.executor.execute(() -> callback.onAccount(account));
      } catch (IOException | PlusOneReader$PlusOneException e) {
        fetcher.controller.executor.execute(() -> callback.onAccountError(e));
      }
    });
  }

  /**
   * Loads results for the uris, stores them and passes the loaded map to onResults. Unless force
   * is set, uris the store already has are not loaded or passed on. A failure goes to onError
   * once for each uri that was to be loaded.
   */
  static void fetch(final PlusOneFetcher fetcher, final Set uris, final boolean force) {
    fetcher.fetchExecutor.execute(() -> {
      final ResultCallback callback = fetcher.controller.getCallback();
      Set<Uri> wanted = new HashSet(uris);
      try {
        if (!force) {
          wanted.removeAll(fetcher.store.getResults(wanted).keySet());
        }
        if (wanted.isEmpty()) {
          return;
        }
        Map results = fetcher.source.getResults(wanted);
        for (Map.Entry entry : (Set<Map.Entry>) results.entrySet()) {
          fetcher.store.putResult((Uri) entry.getKey(), (PlusOneResult) entry.getValue());
        }
        fetcher.controller.executor.execute(() -> callback.onResults(results));
      } catch (IOException | PlusOneReader$PlusOneException e) {
        for (Uri uri : wanted) {
          fetcher.controller.executor.execute(() -> callback.onError(uri, e));
        }
      }
    });
  }
}

package com.google.android.plus1;

import android.net.Uri;
import android.util.Log;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;

import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * the class that handles caching events, and notifying listeners.
 */
public final class PlusOneController {

  private static final String TAG = "PlusOneController";

  final PlusOneStore store;
  final PlusOneStore reader;
  final PlusOneFetcher fetcher;

  private final ControllerCallback listener;
  private final PlusOneSyncer syncer;

  /**
   * Multimap for uris to subscribers.
   */
  private final Multimap clientsByUri;
  private final Set clients;
  private final Multimap sessionClients;
  final Map pending;
  final Executor executor;

  private PlusOneController(PlusOneSource source, PlusOneStore fetchStore,
      Executor fetchExecutor, Executor executor, PlusOneSyncer sync) {
    // Results and account state always go to a new memory store; the store passed in goes only to
    // the fetcher.
    this.store = new MemoryPlusOneStore();
    this.reader = new CombinedPlusOneStore(this.store, this.store);
    this.listener = new ControllerCallback(this);
    this.clientsByUri = HashMultimap.create();
    this.clients = new HashSet();
    this.sessionClients = HashMultimap.create();
    this.pending = Maps.newHashMap();
    this.executor = executor;
    this.fetcher = new PlusOneFetcher(this, source, fetchStore, fetchExecutor);
    this.syncer = null;
  }

  /**
   * Create a new PlusOneController without a syncer.
   *
   * @param source handed to the fetcher
   * @param fetchStore store handed to the fetcher
   * @param fetchExecutor handed to the fetcher
   * @param executor for running the fetch and refresh tasks
   */
  public PlusOneController(PlusOneSource source, PlusOneStore fetchStore,
      Executor fetchExecutor, Executor executor) {
    this(source, fetchStore, fetchExecutor, executor, null);
  }

  public final ResultCallback getCallback() {
    return listener;
  }

  /**
   * Subscribe to the receiving notications for a given collection of URLs.
   *
   * @param urls to subscribe to possible note: this may result in a fetch notification
   * @param callback to subscribe
   */
  public final void subscribe(Set urls, PlusOneObserver callback) {
    for (Uri url : (Set<Uri>) urls) {
      // Observers are held weakly, so the caller must keep its own reference or the observer is
      // dropped once collected. Cleared entries are pruned by unsubscribe and notifyListeners.
      clientsByUri.put(url, new WeakReference(callback));
    }

    try {
      // Cached results reach the callback at once on the caller's thread; a failed cache read is
      // only logged and the fetch is still queued.
      Map cache = reader.getResults(urls);
      for (Map.Entry e : (Set<Map.Entry>) cache.entrySet()) {
        callback.onResult((PlusOneResult) e.getValue());
      }
    } catch (PlusOneException e) {
      if (LogUtil.isLoggable(TAG, Log.ERROR)) {
        Log.e(TAG, "Error loading cached +1's: " + e.getMessage());
      }
    } catch (IOException e) {
      if (LogUtil.isLoggable(TAG, Log.ERROR)) {
        Log.e(TAG, "Error loading cached +1's: " + e.getMessage());
      }
    }

    executor.execute(new FetchUrisTask(this, urls));
  }

  /**
   * Unsubscribe a provided callback, this will also prune
   * asynchronous receivers. It should be ok for clients to call
   * this multiple times.
   *
   * @param callback to unsubscribe
   */
  public final void unsubscribe(PlusOneObserver callback) {
    Iterator i = clientsByUri.entries().iterator();
    while (i.hasNext()) {
      Map.Entry entry = (Map.Entry) i.next();
      PlusOneObserver observer =
          (PlusOneObserver) ((Reference) entry.getValue()).get();

      // Identity comparison; entries whose observer was collected are pruned in the same pass.
      if (observer == callback || observer == null) {
        i.remove();
      }
    }
  }

  /**
   * Subscribe to notifications regarding the account.
   *
   * @param callback to subscribe
   */
  public final void subscribeAccount(PlusOneObserver callback) {
    // WeakReference keeps identity equality, so subscribing the same callback twice adds two
    // entries and it is notified twice.
    clients.add(new WeakReference(callback));

    try {
      AccountState status = reader.getAccount();
      // A null account means nothing is stored yet; the callback then waits for the refresh.
      if (status != null) {
        callback.onAccount(status);
      }
    } catch (IOException e) {
      if (LogUtil.isLoggable(TAG, Log.ERROR)) {
        Log.e(TAG, e.getMessage());
      }
      // Unlike subscribe, a failed read is rethrown unchecked, and the refresh task is then never
      // queued.
      throw new RuntimeException(e);
    } catch (PlusOneException e) {
      if (LogUtil.isLoggable(TAG, Log.ERROR)) {
        Log.e(TAG, e.getMessage());
      }
      throw new RuntimeException(e);
    }

    executor.execute(new AccountRefreshTask(this));
  }

  /**
   * Unsubscribe a provided callback, this will also prune
   * asynchronous receivers. It should be ok for clients to call
   * this multiple times.
   *
   * @param callback to unsubscribe
   */
  public final void unsubscribeAccount(PlusOneObserver callback) {
    Iterator i = clients.iterator();
    while (i.hasNext()) {
      Reference ref = (Reference) i.next();
      PlusOneObserver observer =
          (PlusOneObserver) ref.get();

      if (observer == callback || observer == null) {
        i.remove();
      }
    }
  }

  public final void unsubscribeSession(PlusOneObserver callback) {
    // Every constructor here leaves syncer null, so this removes nothing.
    if (syncer != null) {
      Iterator i = sessionClients.entries().iterator();
      while (i.hasNext()) {
        Map.Entry entry = (Map.Entry) i.next();
        PlusOneObserver observer =
            (PlusOneObserver) ((Reference) entry.getValue()).get();

        if (observer == callback || observer == null) {
          i.remove();
        }
      }
    }
  }
  public final void refresh() {
    executor.execute(new RefreshTask(this));
  }

  static void notifyError(PlusOneController controller, Uri url, Exception e) {
    controller.notifyListeners(url, null, e);
  }

  /**
   * Stores the account state and passes it to the account listeners.
   */
  static void onAccountLoaded(PlusOneController controller, AccountState status) {
    // Stored before notifying, so a listener that reads the store sees the new state.
    controller.store.putAccount(status);
    controller.notifyAccountListeners(status, null);
  }

  /**
   * Applies an operation to the store, then marks it as finished there,
   * whether or not applying it failed.
   */
  static void applyOperation(PlusOneController controller, StoreOperation operation) {
    try {
      // Only checked exceptions are caught; a runtime exception from applyTo skips
      // finishOperation.
      operation.applyTo(controller.store);
    } catch (IOException e) {
      if (LogUtil.isLoggable(TAG, Log.ERROR)) {
        Log.e(TAG, "Error loading +1: " + e.getMessage());
      }
    } catch (PlusOneException e) {
      if (LogUtil.isLoggable(TAG, Log.ERROR)) {
        Log.e(TAG, "Error loading +1: " + e.getMessage());
      }
    }
    controller.store.finishOperation(operation);
  }

  static void deliverResult(PlusOneController controller, PlusOneResult result) {
    controller.dispatchResult(result);
  }

  static void notifyAccountError(PlusOneController controller, Exception e) {
    controller.notifyAccountListeners(null, e);
  }

  /**
   * Adds the stored items to the given ones, stores them all and
   * re-sends every result known to the reader.
   */
  static void mergeItems(PlusOneController controller, List items) {
    // Given items come first, stored ones after; nothing here drops duplicates.
    List merged = Lists.newArrayList(items);
    merged.addAll(controller.store.getItems());
    controller.store.setItems(merged);
    // Every known result is re-sent, not just those touched by the new items.
    for (Map.Entry entry : (Set<Map.Entry>) controller.reader.getAllResults().entrySet()) {
      controller.dispatchResult((PlusOneResult) entry.getValue());
    }
  }

  /**
   * Stores each result and sends the reader's result for its uri.
   */
  static void storeResults(PlusOneController controller, Map results) {
    for (Map.Entry entry : (Set<Map.Entry>) results.entrySet()) {
      Uri url = (Uri) entry.getKey();
      PlusOneResult result = (PlusOneResult) entry.getValue();
      try {
        // A failed put is only logged; the reader's result for the uri is still sent.
        controller.store.putResult(url, result);
      } catch (IOException e) {
        Log.e(TAG, e.getMessage());
      } catch (PlusOneException e) {
        Log.e(TAG, e.getMessage());
      }
      try {
        // Listeners get what the reader returns, not the fetched result itself.
        controller.dispatchResult(controller.reader.getResult(url));
      } catch (PlusOneException e) {
        Log.e(TAG, e.getMessage());
      } catch (IOException e) {
        Log.e(TAG, e.getMessage());
      }
    }
  }

  private void dispatchResult(PlusOneResult result) {
    notifyListeners(result.uri, result, null);
  }

  /**
   * A null result means an error: the uri's live observers get onError(e) instead of onResult.
   */
  final void notifyListeners(Uri url, PlusOneResult result, Exception e) {
    Collection observers = clientsByUri.get(url);
    for (Reference ref : (ArrayList<Reference>) Lists.newArrayList(observers)) {
      PlusOneObserver callback = (PlusOneObserver) ref.get();
      // A collected observer's entry is removed from the live multimap.
      if (callback == null) {
        observers.remove(ref);
      } else if (observers.contains(ref)) {
        if (result != null) {
          callback.onResult(result);
        } else {
          callback.onError(e);
        }
      }
    }
  }

  /**
   * Same rules as notifyListeners, for account observers: a null status means onError(e).
   */
  private void notifyAccountListeners(AccountState status, Exception e) {
    for (Reference ref : (ArrayList<Reference>) Lists.newArrayList(clients)) {
      PlusOneObserver callback = (PlusOneObserver) ref.get();
      if (callback == null) {
        clients.remove(ref);
      } else if (clients.contains(ref)) {
        if (status != null) {
          callback.onAccount(status);
        } else {
          callback.onError(e);
        }
      }
    }
  }
}

/*
 * PlusOneStore kept in memory for one process, so nothing survives a restart. The results map,
 * account and item list are guarded by the store's monitor, and the lists and maps handed out are
 * copies. finishOperation has nothing to release here and is left without a lock.
 */
package com.google.android.plus1;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A PlusOneStore held in memory; every method is synchronized on the store.
 */
public final class MemoryPlusOneStore implements PlusOneStore {
  /**
   * Keyed by Uri. A uri stored with a null result still counts as present in getResults.
   */
  private final Map results = new HashMap();
  /**
   * Null until putAccount is called, so getAccount returns null before then.
   */
  private AccountState account;
  /**
   * Replaced wholesale by setItems and never handed out directly.
   */
  private List items = new ArrayList();

  @Override
  public final synchronized Map getResults(Set<Uri> uris) {
    Map found = new HashMap();
    for (Uri uri : uris) {
      // containsKey, not a null check, so a uri stored with null is returned as present with a
      // null value.
      if (results.containsKey(uri)) {
        found.put(uri, results.get(uri));
      }
    }
    return found;
  }

  @Override
  public final synchronized AccountState getAccount() {
    return account;
  }

  @Override
  public final synchronized void putAccount(AccountState account) {
    this.account = account;
  }

  /**
   * Nothing is queued in memory, so there is nothing to finish.
   */
  @Override
  public final void finishOperation(StoreOperation operation) {}

  @Override
  public final synchronized List getItems() {
    // Copies in and out, so callers never share the list with the store.
    return new ArrayList(items);
  }

  @Override
  public final synchronized void setItems(List items) {
    // The copy means items must not be null, since the ArrayList copy constructor throws on null.
    this.items = new ArrayList(items);
  }

  @Override
  public final synchronized Map getAllResults() {
    // A shallow copy: the map is new, but the PlusOneResult values are shared.
    return new HashMap(results);
  }

  @Override
  public final synchronized void putResult(Uri uri, PlusOneResult result) {
    results.put(uri, result);
  }

  @Override
  public final synchronized PlusOneResult getResult(Uri uri) {
    return (PlusOneResult) results.get(uri);
  }
}

/*
 * Layers two PlusOneStores: reads ask the primary first and go to the secondary only for what it
 * lacks, and every write goes to both, primary first. For a single value, such as the account, a
 * result or the item list, a null or empty primary answer means the secondary's is used. The order
 * of writes matters: if a primary write throws, the secondary is never written.
 */
package com.google.android.plus1;

import android.net.Uri;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads the primary store, then the secondary for what the primary lacks; writes go to both.
 */
public final class CombinedPlusOneStore implements PlusOneStore {
  private final PlusOneStore primary;
  private final PlusOneStore secondary;

  public CombinedPlusOneStore(PlusOneStore primary, PlusOneStore secondary) {
    this.primary = primary;
    this.secondary = secondary;
  }

  @Override
  public final Map getResults(Set<Uri> uris)
      throws IOException, PlusOneException {
    // The primary's map is copied, so the merge below never changes a map the primary returned.
    Map found = new HashMap(primary.getResults(uris));
    // For example, with uris {a, b, c} and the primary holding only a, the secondary is asked only
    // for {b, c}.
    Set missing = new HashSet(uris);
    missing.removeAll(found.keySet());
    // When the primary has every uri, the secondary is never called.
    if (!missing.isEmpty()) {
      found.putAll(secondary.getResults(missing));
    }
    return found;
  }

  @Override
  public final AccountState getAccount() throws IOException, PlusOneException {
    // A null account from the primary means it has none, so the secondary is asked.
    AccountState account = primary.getAccount();
    return account != null ? account : secondary.getAccount();
  }

  @Override
  public final void putAccount(AccountState account) {
    // Both stores get the same AccountState instance.
    primary.putAccount(account);
    secondary.putAccount(account);
  }

  @Override
  public final void finishOperation(StoreOperation operation) {
    // Both stores are told the operation finished, primary first.
    primary.finishOperation(operation);
    secondary.finishOperation(operation);
  }

  /**
   * The list is read as a whole: the secondary's items are used only if the primary has none.
   */
  @Override
  public final List getItems() {
    List items = primary.getItems();
    return items.isEmpty() ? secondary.getItems() : items;
  }

  @Override
  public final void setItems(List items) {
    // Both stores get the same list; MemoryPlusOneStore copies it, so later changes by the caller
    // do not reach it.
    primary.setItems(items);
    secondary.setItems(items);
  }

  @Override
  public final Map getAllResults() {
    // The primary's results replace the secondary's for the same uri.
    Map all = new HashMap(secondary.getAllResults());
    all.putAll(primary.getAllResults());
    return all;
  }

  @Override
  public final void putResult(Uri uri, PlusOneResult result)
      throws IOException, PlusOneException {
    // If the primary throws, the exception propagates and the secondary keeps its old result.
    primary.putResult(uri, result);
    secondary.putResult(uri, result);
  }

  @Override
  public final PlusOneResult getResult(Uri uri)
      throws IOException, PlusOneException {
    PlusOneResult result = primary.getResult(uri);
    return result != null ? result : secondary.getResult(uri);
  }
}

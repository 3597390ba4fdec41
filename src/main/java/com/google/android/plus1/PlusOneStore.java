/*
 * Local keeper of +1 data: results by uri, the account state and the item list. MemoryPlusOneStore
 * keeps them in memory and CombinedPlusOneStore layers two stores. The fetcher fills a store from
 * the source, and StoreOperation.applyTo edits one result in place.
 */
package com.google.android.plus1;

import android.net.Uri;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps +1 results by uri, the account state and the item list.
 */
public interface PlusOneStore {
  /**
   * Returns the stored results for those of the uris that have one, keyed by uri.
   */
  Map getResults(Set<Uri> uris) throws IOException, PlusOneException;

  /**
   * Returns the stored account state, or null if there is none.
   */
  AccountState getAccount() throws IOException, PlusOneException;

  /**
   * A null account is stored as given, and getAccount then returns null.
   */
  void putAccount(AccountState account);

  /**
   * Called once the operation has been applied, or applying it failed.
   */
  void finishOperation(StoreOperation operation);

  /**
   * CombinedPlusOneStore treats an empty list as having no items.
   */
  List getItems();

  void setItems(List items);

  /**
   * Every stored result, keyed by uri.
   */
  Map getAllResults();

  /**
   * Replaces any result stored before for the uri.
   */
  void putResult(Uri uri, PlusOneResult result) throws IOException, PlusOneException;

  /**
   * Returns the stored result for the uri, or null if there is none.
   */
  PlusOneResult getResult(Uri uri) throws IOException, PlusOneException;
}

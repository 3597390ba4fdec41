/*
 * Source of truth for +1 data: ApiaryPlusOneApi answers these calls over HTTP, and the fetcher
 * copies what it returns into a PlusOneStore.
 */
package com.google.android.plus1;

import android.net.Uri;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

/**
 * The +1 server: loads results for uris and the account state, and takes +1 changes.
 */
public interface PlusOneSource {
  /**
   * Returns the results for the uris, keyed by uri.
   */
  Map getResults(Set<Uri> uris) throws IOException, PlusOneException;

  /**
   * In ApiaryPlusOneApi this fails with a PlusOneAuthException when there is no account or its
   * token is refused.
   */
  AccountState getAccount() throws IOException, PlusOneException;

  /**
   * Sends a +1 (or its undo) of one uri and returns the uri's result after it.
   */
  PlusOneResult write(StoreOperation operation) throws IOException, PlusOneException;
}

/*
 * Receiver of the outcomes of +1 loads and changes. Each method takes one kind of outcome, and
 * failures come either for a uri or for the account.
 */
package com.google.android.plus1;

import android.net.Uri;

import java.util.List;
import java.util.Map;

/**
 * Receives what the fetcher and syncer produce for the controller.
 */
public interface ResultCallback {
  void onError(Uri uri, Exception e);

  void onAccount(AccountState account);

  void onOperation(StoreOperation operation);

  void onResult(PlusOneResult result);

  void onAccountError(Exception e);

  void onItems(List items);

  void onResults(Map results);
}

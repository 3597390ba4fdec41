/*
 * Listener for +1 results, the account state and errors. The methods hear about one result, the
 * account, or a failure with no uri attached.
 */
package com.google.android.plus1;

/**
 * Told of +1 results for the uris it subscribed to, of the account, and of errors.
 */
public interface PlusOneObserver {
  void onResult(PlusOneResult result);

  void onAccount(AccountState account);

  void onError(Exception e);
}

package com.google.android.plus1.auth;

import android.accounts.Account;
import android.accounts.AccountManager;

/**
 * Requests an auth token for a Google account through the AccountManager
 * and passes the outcome to the client.
 */
public final class AccountAuthHelper extends AuthHelper {
  final AccountManager accountManager;

  /**
   * Create a new account auth helper.
   *
   * @param client the client that will be notified with the token or the error.
   * @param accountName the name of the account to retrieve a token for.
   * @param scope the scope being requested of the token to be created.
   */
  public AccountAuthHelper(AuthClient client, String accountName, String scope) {
    super(client);

    Account account = new Account(accountName, "com.google");
    TokenCallback callback = new TokenCallback(this);

    // The request starts as soon as the helper is built, and the result arrives later in
    // TokenCallback. A null handler makes AccountManager run that callback on the main thread.
    accountManager = AccountManager.get(client.getActivity());
    accountManager.getAuthToken(
        account, scope, null, client.getActivity(), callback, null);
  }
}

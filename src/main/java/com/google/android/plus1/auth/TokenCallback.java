/*
 * Receives the AccountManager's answer to the token request made by AccountAuthHelper. It reads
 * the token string from the result bundle and reports either the token as a Uri or the caught
 * exception to whichever client the helper holds at that moment.
 */
package com.google.android.plus1.auth;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.android.plus1.LogUtil;

import java.io.IOException;

/**
 * This class is the method invoked by the account manager upon a response to a
 * request through AccountManager#getAuthToken().  This class will collect the
 * token and invoke the client.
 */
final class TokenCallback implements AccountManagerCallback {
  final AccountAuthHelper helper;

  TokenCallback(AccountAuthHelper authHelper) {
    this.helper = authHelper;
  }

  @Override
  public final void run(AccountManagerFuture future) {
    // On success ex stays null; on a caught failure authToken stays null. This matches the
    // AuthClient contract of exactly one non-null argument.
    Exception ex = null;
    Uri authToken = null;

    try {
      Bundle result = (Bundle) future.getResult();
      String tokenString = result.getString("authtoken");

      AccountManager am = helper.accountManager;
      // Removes the token from the AccountManager cache right after reading it, so a later request
      // won't be given this cached value back.
      am.invalidateAuthToken("com.google", tokenString);

      authToken = Uri.parse(tokenString);
    } catch (OperationCanceledException ocec) {
      ex = ocec;

      if (LogUtil.isLoggable("WebloginAuthHelper", Log.ERROR)) {
        Log.e("WebloginAuthHelper", "Cancelled while acquiring token: ", ex);
      }
    } catch (AuthenticatorException ae) {
      ex = ae;

      if (LogUtil.isLoggable("WebloginAuthHelper", Log.ERROR)) {
        Log.e("WebloginAuthHelper", "Authentication error while acquiring token: ", ex);
      }
    } catch (IOException e) {
      ex = e;

      if (LogUtil.isLoggable("WebloginAuthHelper", Log.ERROR)) {
        Log.e("WebloginAuthHelper", "IO error while acquiring token: " + ex);
      }
    }

    // setClient may have cleared the client while the request was pending; in that case the result
    // is dropped.
    if (helper.client != null) {
      helper.client.onTokenResult(authToken, ex);
    }
  }
}

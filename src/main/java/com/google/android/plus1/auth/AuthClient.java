package com.google.android.plus1.auth;

import android.app.Activity;
import android.net.Uri;

/**
 * The interface for a client that is interested in a token.
 */
public interface AuthClient {
  /**
   * Called once acquiring a token has finished.
   *
   * @param token the token parsed as a Uri, or null if acquiring it failed.
   * @param e the exception generated in retrieving the token, or null on success.
   */
  void onTokenResult(Uri token, Exception e);

  /**
   * Returns the Activity to associate any calls to AccountManager with.
   *
   * @return the Activity to associate any calls to AccountManager with.
   */
  Activity getActivity();
}

/*
 * Passes the three sign-in outcomes (signed in, not signed in, error) on to a UserAuthListener
 * until cancelled; the flag only ever goes from false to true.
 */
package com.norderex.flashback4dot1.core.async;

import com.norderex.flashback4dot1.core.model.UserAuth;

/** Passes sign-in outcomes on to a listener until {@link #cancel} is called, then drops them. */
public final class CancelableUserAuthListener implements UserAuthListener {
  private final UserAuthListener target;
  /**
   * Volatile, so a cancel on one thread is seen by outcomes delivered on another.
   */
  private volatile boolean canceled;

  public CancelableUserAuthListener(UserAuthListener target) {
    this.target = target;
  }

  public void cancel() {
    canceled = true;
  }

  @Override
  public void onAuthenticated(UserAuth userAuth) {
    if (!canceled) {
      target.onAuthenticated(userAuth);
    }
  }

  @Override
  public void onNotAuthenticated() {
    if (!canceled) {
      target.onNotAuthenticated();
    }
  }

  @Override
  public void onAuthError(String accountName, Exception exception) {
    if (!canceled) {
      target.onAuthError(accountName, exception);
    }
  }
}

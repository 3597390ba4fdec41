/*
 * One of three methods reports how the dialog ended: success with the new auth, an error for the
 * named account, or cancellation.
 */
package com.norderex.flashback4dot1.app;

import com.norderex.flashback4dot1.core.model.UserAuth;

/** Hears how the create-username dialog ends. */
public interface UsernameCallback {
  /** The username was created; {@code userAuth} carries it. */
  void onUsernameCreated(UserAuth userAuth);

  void onUsernameError(String account, Exception exception);

  void onCancelled();
}

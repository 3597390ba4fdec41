package com.norderex.flashback4dot1.core.async;

import com.norderex.flashback4dot1.core.model.UserAuth;

/** Hears the outcome of a sign-in: the user's auth, no signed-in account, or an error. */
public interface UserAuthListener {
  void onAuthenticated(UserAuth userAuth);

  void onNotAuthenticated();

  void onAuthError(String accountName, Exception exception);
}

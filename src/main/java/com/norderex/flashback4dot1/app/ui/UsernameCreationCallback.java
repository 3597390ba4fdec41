/*
 * Finishes username creation: both outcomes dismiss the dialog, record an analytics event and then
 * notify the UsernameCallback.
 */
package com.norderex.flashback4dot1.app.ui;

import com.norderex.flashback4dot1.app.UsernameCallback;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.model.UserAuth;

/**
* Handles the result of trying to create a YouTube username.
*/
final class UsernameCreationCallback implements AsyncCallback {
  final CreateUsernameDialog dialog;
  private final String username;
  private final UsernameCallback callback;

  UsernameCreationCallback(CreateUsernameDialog dialog, UsernameCallback callback, String username) {
    this.dialog = dialog;
    this.username = username;
    this.callback = callback;
  }

  @Override
  public final void onSuccess(Object request, Object result) {
    dialog.dismiss();
    dialog.analytics.trackEvent("UsernameCreated");
    // A new UserAuth is built with the account, token and token type of the old one and the newly
    // created username.
    callback.onUsernameCreated(new UserAuth(dialog.userAuth.account, username,
        dialog.userAuth.authToken, dialog.userAuth.tokenType));
  }

  @Override
  public final void onError(Object request, Exception exception) {
    dialog.dismiss();
    // The exception text goes into the analytics event, and the account is passed to the callback
    // with the exception.
    dialog.analytics.trackEvent("UsernameCreationError", exception.toString());
    callback.onUsernameError(dialog.userAuth.account, exception);
  }
}

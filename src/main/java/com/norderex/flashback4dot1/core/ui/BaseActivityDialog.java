/*
 * Handles the shared auth outcomes: not being signed in is ignored, and an auth failure is shown
 * through the ErrorHelper, leaving subclasses only the success path.
 */
package com.norderex.flashback4dot1.core.ui;

import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.UserAuthListener;

/** Runs one action, in a subclass's onAuthenticated, once the user is signed in. */
public abstract class BaseActivityDialog implements UserAuthListener {
  protected final ErrorHelper errorHelper;

  protected BaseActivityDialog(ErrorHelper errorHelper) {
    this.errorHelper = errorHelper;
  }

  @Override
  public void onNotAuthenticated() {
  }

  @Override
  public void onAuthError(String accountName, Exception exception) {
    errorHelper.showError(exception);
  }
}

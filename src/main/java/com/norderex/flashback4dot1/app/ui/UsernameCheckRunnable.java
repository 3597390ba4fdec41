package com.norderex.flashback4dot1.app.ui;

/**
 * Checks availability only if the username text is unchanged after the delay.
 */
final class UsernameCheckRunnable implements Runnable {
  final CreateUsernameDialog dialog;
  final String expectedText;

  UsernameCheckRunnable(CreateUsernameDialog dialog, String expectedText) {
    this.dialog = dialog;
    this.expectedText = expectedText;
  }

  @Override
  public final void run() {
    // Skips the check when the text changed during the delay, since the newer edit scheduled its
    // own.
    if (dialog.usernameField.getEditableText().toString().equals(expectedText)) {
      dialog.checkAvailability(false);
    }
  }
}

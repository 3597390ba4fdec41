/*
 * Handles the OK button of CreateUsernameDialog by starting creation of the typed username.
 */
package com.norderex.flashback4dot1.app.ui;

import android.content.DialogInterface;

import com.norderex.flashback4dot1.core.async.AsyncCallbacks;

/**
 * OK dialog button click listener which creates the username entered by the user.
 */
final class CreateUsernameOkListener implements
    DialogInterface.OnClickListener {

  final CreateUsernameDialog dialog;

  CreateUsernameOkListener(CreateUsernameDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int button) {
    final String username = dialog.usernameField.getText().toString();
    // OK is disabled and the loading bar shown before the request, so the button cannot be pressed
    // again while it runs; UsernameCreationCallback handles the outcome.
    dialog.showLoading();

    dialog.gdataClient.createUsername(username, dialog.userAuth,
        AsyncCallbacks.forActivity(dialog.activity,
            new UsernameCreationCallback(dialog, dialog.callback, username)));
  }
}

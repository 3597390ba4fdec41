/*
 * Reports a cancelled username dialog to its UsernameCallback through onCancelled, with no
 * username.
 */
package com.norderex.flashback4dot1.app.ui;

import android.content.DialogInterface;

final class UsernameCancelListener implements DialogInterface.OnCancelListener {

  final CreateUsernameDialog dialog;

  UsernameCancelListener(CreateUsernameDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onCancel(DialogInterface dialogInterface) {
    dialog.callback.onCancelled();
  }
}

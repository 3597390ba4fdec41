package com.norderex.flashback4dot1.app.ui;

import android.content.DialogInterface;

final class UsernameDismissListener implements DialogInterface.OnDismissListener {

  final CreateUsernameDialog dialog;

  UsernameDismissListener(CreateUsernameDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * Removes the dialog so the activity builds a new one next time rather than reusing this one.
   */
  @Override
  public final void onDismiss(DialogInterface dialogInterface) {
    // 1003 is the id of the create-username dialog in the activity.
    dialog.activity.removeDialog(1003);
  }
}

/*
 * Consumes the search key while the username dialog is open by returning true for it; other keys
 * keep their default handling.
 */
package com.norderex.flashback4dot1.app.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class UsernameKeyListener implements DialogInterface.OnKeyListener {

  final CreateUsernameDialog dialog;

  UsernameKeyListener(CreateUsernameDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
    // Consume the search key.
    return keyCode == KeyEvent.KEYCODE_SEARCH;
  }
}

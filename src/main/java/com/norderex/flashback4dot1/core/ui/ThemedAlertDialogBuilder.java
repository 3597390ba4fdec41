/*
 * Passes the app's alert dialog style to AlertDialog.Builder, so every dialog built from it takes
 * that theme without further setup.
 */
package com.norderex.flashback4dot1.core.ui;

import android.app.AlertDialog;
import android.content.Context;

import com.norderex.flashback4dot1.R;

/** Builds alert dialogs in the app's dialog theme. */
public class ThemedAlertDialogBuilder extends AlertDialog.Builder {

  public ThemedAlertDialogBuilder(Context context) {
    super(context, R.style.Theme_Flashback_AlertDialog);
  }
}

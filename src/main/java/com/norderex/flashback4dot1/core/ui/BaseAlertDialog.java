/*
 * Gives every app alert the same look by passing the style to AlertDialog's themed constructor.
 */
package com.norderex.flashback4dot1.core.ui;

import android.app.AlertDialog;
import android.content.Context;

import com.norderex.flashback4dot1.R;

/** Base of the app's own alert dialogs, in the app's dialog theme. */
public abstract class BaseAlertDialog extends AlertDialog {

  protected BaseAlertDialog(Context context) {
    super(context, R.style.Theme_Flashback_AlertDialog);
  }
}

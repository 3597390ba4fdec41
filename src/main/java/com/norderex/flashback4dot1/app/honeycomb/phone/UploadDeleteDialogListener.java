/*
 * Delete-upload confirmation listener. Only the positive button, which Android reports as -1,
 * calls the activity's deleteUpload; other buttons do nothing here.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.content.DialogInterface;

final class UploadDeleteDialogListener implements
    DialogInterface.OnClickListener {

  UploadDeleteDialogListener(MyUploadsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    if (which == -1) {
      this.activity.deleteUpload();
    }
  }

  final MyUploadsActivity activity;
}

/*
 * Confirms deletion of an upload: the dialog built for id 1007 routes both its buttons here, and
 * only the positive button calls the action-mode callback's deleteUpload.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
  final MyChannelTabletController controller;

  DeleteConfirmListener(MyChannelTabletController controller) {
    this.controller = controller;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    if (which == DialogInterface.BUTTON_POSITIVE) {
      controller.actionModeCallback.deleteUpload();
    }
  }
}

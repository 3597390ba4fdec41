/*
 * Handles the reply to deleting the activity's selected upload. Success removes that upload from
 * the uploads controller and shows a long toast. An error is handled the same way when its message
 * is exactly "Not Found"; any other error is only reported.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.widget.Toast;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.utils.Util;

final class DeleteUploadCallback implements AsyncCallback {

  DeleteUploadCallback(MyUploadsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onError(Object request, Exception exception) {
    // An upload that is already gone counts as deleted
    if ("Not Found".equals(exception.getMessage())) {
      Util.showToast(this.activity, R.string.delete_upload_done, Toast.LENGTH_LONG);
      this.activity.uploadsController.removeUpload(this.activity.selectedUpload);
      return;
    }
    // Any other failure leaves the upload in the list and shows the error through the activity's
    // error helper.
    this.activity.errorHelper.showError(exception);
  }

  @Override
  public final void onSuccess(Object request, Object result) {
    this.activity.uploadsController.removeUpload(this.activity.selectedUpload);
    Util.showToast(this.activity, R.string.delete_upload_done, Toast.LENGTH_LONG);
  }

  final MyUploadsActivity activity;
}

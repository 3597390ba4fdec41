/*
 * Receives the result of an upload deletion started by UploadsActionModeCallback.deleteUpload. A
 * failure goes to the controller's error reporter; success re-runs authorize, whose
 * onAuthenticated callback reloads the selected card, then shows a long confirmation toast.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.widget.Toast;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.utils.Util;

final class DeleteUploadCallback implements AsyncCallback {
  final UploadsActionModeCallback controller;

  DeleteUploadCallback(UploadsActionModeCallback controller) {
    this.controller = controller;
  }
  @Override
  public void onError(Object requestData, Exception exception) {
    controller.controller.errorReporter.showError(exception);
  }

  @Override
  public void onSuccess(Object requestData, Object response) {
    controller.controller.authorize();
    Util.showToast(controller.controller.activity, R.string.delete_upload_done, Toast.LENGTH_LONG);
  }
}

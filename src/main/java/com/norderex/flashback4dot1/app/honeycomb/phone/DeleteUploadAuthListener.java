/*
 * Runs after authentication and deletes the upload that the activity currently marks as selected.
 * The request goes through the activity's GData client with the new credentials, and the supplied
 * callback receives the result.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.ui.BaseActivityDialog;

final class DeleteUploadAuthListener extends BaseActivityDialog {

  DeleteUploadAuthListener(MyUploadsActivity activity,
      ErrorHelper errorHelper, AsyncCallback callback) {
    super(errorHelper);
    this.activity = activity;
    this.callback = callback;
  }

  @Override
  public final void onAuthenticated(UserAuth userAuth) {
    // selectedUpload is read when authentication completes, so the deleted upload is the one
    // selected at that moment, not at construction.
    this.activity.gdataClient.deleteVideo(this.activity.selectedUpload.editUri, userAuth,
        this.callback);
  }

  final MyUploadsActivity activity;
  final AsyncCallback callback;
}

/*
 * Once the user is authenticated, deletes the video selected in an UploadsActionModeCallback,
 * using the new credentials and the video's edit URI. The outcome goes to the callback given at
 * construction, and the ErrorHelper is handed to BaseActivityDialog.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.ui.BaseActivityDialog;

final class UserAuthHandler extends BaseActivityDialog {
   final UploadsActionModeCallback controller;
   final AsyncCallback callback;

   UserAuthHandler(UploadsActionModeCallback controller, ErrorHelper errorHelper, AsyncCallback callback) {
      super(errorHelper);
      this.controller = controller;
      this.callback = callback;
   }

   @Override
   public final void onAuthenticated(UserAuth auth) {
      this.controller.controller.dataStore.deleteVideo(this.controller.selectedVideo.editUri, auth, this.callback);
   }
}

/*
 * Runs once the upload menu's authentication succeeds: it records an "Upload" analytics event
 * through the controller and starts the upload flow from the controller's activity. The error
 * helper goes to BaseActivityDialog.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.ui.BaseActivityDialog;
import com.norderex.flashback4dot1.core.utils.IntentHelper;

final class UploadAuthListener extends BaseActivityDialog {
  final MyChannelTabletController controller;

  UploadAuthListener(MyChannelTabletController controller, ErrorHelper errorHelper) {
    super(errorHelper);
    this.controller = controller;
  }

  @Override
  public void onAuthenticated(UserAuth userAuth) {
    controller.analytics.trackEvent("Upload");
    IntentHelper.startUpload(controller.activity);
  }
}

/*
 * Once the user is authenticated, logs a CreatePlaylist analytics event and asks the activity to
 * show its managed dialog 1005. The UserAuth passed in is not used, and the ErrorHelper goes to
 * the base dialog.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.ui.BaseActivityDialog;

final class CreatePlaylistAuthListener extends BaseActivityDialog {

  CreatePlaylistAuthListener(MyPlaylistsActivity activity,
      ErrorHelper errorHelper) {
    super(errorHelper);
    this.activity = activity;
  }

  @Override
  public final void onAuthenticated(UserAuth userAuth) {
    this.activity.getAnalytics().trackEvent("CreatePlaylist");
    this.activity.showDialog(1005);
  }

  final MyPlaylistsActivity activity;
}

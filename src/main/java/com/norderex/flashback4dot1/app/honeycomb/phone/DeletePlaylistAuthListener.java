/*
 * Runs after authentication and deletes the playlist that the activity currently marks as
 * selected. The request goes through the activity's GData client with the new credentials, and the
 * supplied callback receives the outcome.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.ui.BaseActivityDialog;

final class DeletePlaylistAuthListener extends BaseActivityDialog {

  DeletePlaylistAuthListener(MyPlaylistsActivity activity,
      ErrorHelper errorHelper, AsyncCallback callback) {
    super(errorHelper);
    this.activity = activity;
    this.callback = callback;
  }

  @Override
  public final void onAuthenticated(UserAuth userAuth) {
    // selectedPlaylist is read when authentication completes, not when this listener is built, so
    // the deleted playlist is the one selected at that moment.
    this.activity.gdataClient
        .deletePlaylist(this.activity.selectedPlaylist.editUri, userAuth, this.callback);
  }

  final MyPlaylistsActivity activity;
  final AsyncCallback callback;
}

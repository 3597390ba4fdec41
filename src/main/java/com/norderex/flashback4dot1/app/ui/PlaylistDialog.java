/*
 * Builds a dialog that asks for a new playlist's name and whether it is public. createDialog
 * inflates a fresh form on each call. The OK button gets a PlaylistNameDialogListener holding the
 * name field, the checkbox, the caller's callback and this object, whose package-visible fields
 * give that listener the authorizer, the playlist client and the error helper.
 */
package com.norderex.flashback4dot1.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.ui.ThemedAlertDialogBuilder;

/** Asks for the name of a new playlist and whether it is public, then creates it. */
public final class PlaylistDialog {
  /**
   * Package-visible so the OK listener, which is handed this object, can reach these
   * collaborators.
   */
  final Activity activity;
  final UserAuthorizer userAuthorizer;
  final GDataClient playlistClient;
  final ErrorHelper errorHelper;

  public PlaylistDialog(Activity activity, UserAuthorizer userAuthorizer,
      GDataClient playlistClient, ErrorHelper errorHelper) {
    this.activity = activity;
    this.userAuthorizer = userAuthorizer;
    this.playlistClient = playlistClient;
    this.errorHelper = errorHelper;
  }

  /** The dialog; the callback hears of the playlist once it is created. */
  public Dialog createDialog(PlaylistCallback callback) {
    View view = activity.getLayoutInflater().inflate(R.layout.create_playlist_dialog, null);
    EditText name = (EditText) view.findViewById(R.id.playlist_name);
    CheckBox isPublic = (CheckBox) view.findViewById(R.id.playlist_public);
    // Cancel passes no listener, so it only closes the dialog and nothing is created.
    return new ThemedAlertDialogBuilder(activity)
        .setTitle(R.string.create_playlist_dialog_title)
        .setView(view)
        .setPositiveButton(android.R.string.ok,
            new PlaylistNameDialogListener(this, name, isPublic, callback))
        .setNegativeButton(android.R.string.cancel, null)
        .create();
  }
}

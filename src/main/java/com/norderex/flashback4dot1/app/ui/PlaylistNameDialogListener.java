/*
 * Turns the playlist name dialog's positive button into a create request, with sign-in first.
 */
package com.norderex.flashback4dot1.app.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;

/**
 * Listens for the result of a dialog asking for a playlist name.
 */
final class PlaylistNameDialogListener implements DialogInterface.OnClickListener {
  final PlaylistDialog owner;
  final EditText nameField;
  final CheckBox checkBox;
  final PlaylistCallback callback;

  PlaylistNameDialogListener(PlaylistDialog owner, EditText editText,
                             CheckBox checkBox, PlaylistCallback callback) {
    this.owner = owner;
    nameField = editText;
    this.checkBox = checkBox;
    this.callback = callback;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    if (which == DialogInterface.BUTTON_POSITIVE) {
      // The name is trimmed, so a name of only spaces counts as empty; an empty name and any other
      // button are ignored without feedback.
      String playlistName = nameField.getText().toString().trim();
      if (!TextUtils.isEmpty(playlistName)) {
        // The checkbox state becomes the public flag of the new playlist.
        owner.userAuthorizer.authenticate(owner.activity, new PlaylistCreateCallback(
            owner, playlistName, checkBox.isChecked(), callback));
      }
    }
  }
}

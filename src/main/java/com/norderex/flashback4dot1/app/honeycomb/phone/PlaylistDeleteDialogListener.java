/*
 * Confirmation listener for the delete-playlist dialog. Only the positive button, which Android
 * reports as -1 (DialogInterface.BUTTON_POSITIVE), calls the activity's deletePlaylist; other
 * buttons do nothing here.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.content.DialogInterface;

final class PlaylistDeleteDialogListener implements
    DialogInterface.OnClickListener {

  PlaylistDeleteDialogListener(MyPlaylistsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    if (which == -1) {
      this.activity.deletePlaylist();
    }
  }

  final MyPlaylistsActivity activity;
}

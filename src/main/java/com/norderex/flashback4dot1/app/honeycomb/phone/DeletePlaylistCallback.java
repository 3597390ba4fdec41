/*
 * Handles the reply to a playlist deletion. An error goes to the activity's error helper. Success
 * removes the activity's selected playlist from its list adapter and shows a long confirmation
 * toast.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.widget.Toast;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.utils.Util;

final class DeletePlaylistCallback implements AsyncCallback {

  DeletePlaylistCallback(MyPlaylistsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onError(Object request, Exception exception) {
    this.activity.errorHelper.showError(exception);
  }

  @Override
  public final void onSuccess(Object request, Object result) {
    // The selection is read when the reply arrives, so the removed row is whatever
    // selectedPlaylist holds at that moment.
    this.activity.playlistsAdapter.remove(this.activity.selectedPlaylist);
    Util.showToast(this.activity, R.string.delete_playlist_done, Toast.LENGTH_LONG);
  }

  final MyPlaylistsActivity activity;
}

/*
 * Removes one video from a playlist in two steps. As an auth listener, it sends the delete request
 * for the video's edit URI with the new credentials. As its own callback, wrapped by
 * AsyncCallbacks.forActivity for the given activity, it then handles the reply. Success shows a
 * toast, removes the matching rows, lowers the playlist count by one and refreshes the count
 * display. Failure logs the error and shows it. Both outcomes end by enabling the video list
 * controller.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.app.Activity;
import android.widget.Toast;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.L;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.ui.BaseActivityDialog;
import com.norderex.flashback4dot1.core.utils.Util;

final class RemoveFromPlaylistTask extends BaseActivityDialog implements
    AsyncCallback {

  public RemoveFromPlaylistTask(PlaylistActivity playlistActivity,
      Video video, Activity context, ErrorHelper errorHelper) {
    super(errorHelper);
    this.activity = playlistActivity;
    this.video = video;
    this.context = context;
  }

  @Override
  public final void onAuthenticated(UserAuth userAuth) {
    this.activity.gdataClient
        .deletePlaylistVideo(this.video.editUri, userAuth,
            AsyncCallbacks.forActivity(this.context, this));
  }

  @Override
  public final void onError(Object request, Exception exception) {
    L.error("Error deleting from playlist", exception);
    this.errorHelper.showError(exception);
    this.activity.videoListController.setEnabled(true);
  }

  @Override
  public final void onSuccess(Object request, Object result) {
    Util.showToast(this.context, R.string.remove_from_playlist_done,
        Toast.LENGTH_LONG);
    // Rows are matched by edit URI through SameVideoFilter, so every row whose edit URI equals
    // this video's is removed.
    this.activity.videoAdapter.removeMatching(new SameVideoFilter(this));
    PlaylistActivity playlistActivity = this.activity;
    // For example, a count of 5 becomes 4, and updateVideoCount then shows 4.
    playlistActivity.videoCount -= 1;
    this.activity.updateVideoCount(this.activity.videoCount);
    this.activity.videoListController.setEnabled(true);
  }

  final PlaylistActivity activity;
  private final Activity context;
  final Video video;
}

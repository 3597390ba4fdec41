/*
 * Completion handler for removing one favorite. The video is fixed at construction. Success
 * removes that video from the activity's favorites adapter and shows a long toast; any error goes
 * to the activity's error helper.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.widget.Toast;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.utils.Util;

final class RemoveFavoriteCallback implements AsyncCallback {

  RemoveFavoriteCallback(MyFavoritesActivity activity,
      Video video) {
    this.activity = activity;
    this.video = video;
  }

  @Override
  public final void onError(Object request, Exception exception) {
    this.activity.errorHelper.showError(exception);
  }

  @Override
  public final void onSuccess(Object request, Object result) {
    this.activity.favoritesAdapter.remove(this.video);
    Util.showToast(this.activity, R.string.remove_favorite_done, Toast.LENGTH_LONG);
  }

  final MyFavoritesActivity activity;
  final Video video;
}

/*
 * Video list controller for a playlist screen that writes each new item count back to the owning
 * PlaylistActivity and refreshes its count display.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.app.Activity;

import com.norderex.flashback4dot1.app.ui.VideoListController;
import com.norderex.flashback4dot1.app.ui.VideoListListener;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.adapter.EventAdapter;
import com.norderex.flashback4dot1.core.async.AsyncRequestQueue;
import com.norderex.flashback4dot1.core.ui.CustomListView;

final class PlaylistVideoAdapter extends VideoListController {

  PlaylistVideoAdapter(PlaylistActivity playlistActivity,
      Activity activity, CustomListView listView,
      EventAdapter adapter, AsyncRequestQueue requestQueue,
      ErrorHelper errorHelper, boolean editable,
      VideoListListener listener) {
    super(activity, listView, adapter,
        requestQueue, errorHelper, true, listener);
    this.activity = playlistActivity;
  }

  @Override
  protected final void onCountChanged(int count) {
    // The count is stored on the activity because RemoveFromPlaylistTask later decrements this
    // same field. For example, 12 becomes 11 after one removal.
    this.activity.videoCount = count;
    // updateVideoCount receives the stored field, so the display and the field always show the
    // same value after this call.
    this.activity.updateVideoCount(this.activity.videoCount);
  }

  final PlaylistActivity activity;
}

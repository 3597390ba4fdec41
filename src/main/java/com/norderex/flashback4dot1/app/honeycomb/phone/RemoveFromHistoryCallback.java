/*
 * Completes a remove-from-history request for one video. On success it drops that video from the
 * padded history adapter and shows a long confirmation toast. On failure the error helper shows
 * the exception.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.widget.Toast;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.utils.Util;

final class RemoveFromHistoryCallback implements AsyncCallback {
    final WatchHistoryActivity activity;
    final Video video;

    RemoveFromHistoryCallback(WatchHistoryActivity activity, Video video) {
        this.activity = activity;
        this.video = video;
    }

    @Override
    public final void onError(Object request, Exception exception) {
        this.activity.mErrorHelper.showError(exception);
    }

    @Override
    public final void onSuccess(Object request, Object result) {
        // The list changes only after the request succeeds, so a failed removal leaves the adapter
        // as it was.
        this.activity.mPaddedWatchHistoryAdapter.remove(this.video);
        Util.showToast(this.activity, R.string.remove_from_history_done, Toast.LENGTH_LONG);
    }
}

/*
 * Completes a remove-from-Watch-Later request for one video. On success it removes that video from
 * the padded Watch Later adapter, shows a long confirmation toast and requests a new prefetch. On
 * failure the error helper shows the exception.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.widget.Toast;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.prefetch.PrefetchService;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.utils.Util;

final class WatchLaterRemoveCallback implements AsyncCallback {
    final WatchLaterActivity activity;
    final Video video;

    WatchLaterRemoveCallback(WatchLaterActivity watchLaterActivity, Video video) {
        this.activity = watchLaterActivity;
        this.video = video;
    }

    @Override
    public final void onError(Object sender, Exception exception) {
        this.activity.mErrorHelper.showError(exception);
    }

    @Override
    public final void onSuccess(Object sender, Object result) {
        // The adapter changes only after the request succeeds, so a failed removal leaves the list
        // as it was.
        this.activity.mPaddedWatchLaterAdapter.remove(this.video);
        Util.showToast(this.activity, R.string.remove_watch_later_done, Toast.LENGTH_LONG);
        // Unlike the history callback, a successful removal here also asks PrefetchService for a
        // new prefetch with the activity.
        PrefetchService.requestPrefetch(this.activity);
    }
}

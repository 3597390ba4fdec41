/*
 * Completes one video fetch for a VideoIdListNavigator. It caches the result at the index it was
 * created for and resumes the waiting move, if there is one.
 */
package com.norderex.flashback4dot1.core.async.paging;

import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.model.Video;

final class VideoLoadCallback implements AsyncCallback {
    final VideoIdListNavigator owner;
    private final int index;

    @Override
    public final void onError(Object gdataRequest, Exception exception)
    {
        GDataRequest request = (GDataRequest)gdataRequest;
        synchronized (owner) {
            // After cancelPending, loading is false, so a failed fetch reports nothing.
            if (owner.loading) {
                owner.loading = false;
                // The error is reported at pendingIndex, which may be a later target than the
                // index whose fetch failed.
                owner.onLoadError(owner.pendingIndex, request, exception);
            }
        }
    }

    @Override
    public final void onSuccess(Object gdataRequest, Object result)
    {
        GDataRequest request = (GDataRequest)gdataRequest;
        Video video = (Video)result;
        synchronized (owner) {
            // The result is stored even after a cancel, so a later visit finds it in the cache.
            owner.videos[index] = video;
            owner.requests[index] = request;
            if (owner.loading) {
                owner.loading = false;
                // The waiting target may differ from index. In that case seekTo starts a fetch for
                // that target in turn.
                owner.seekTo(owner.pendingIndex);
            }
        }
    }

    public VideoLoadCallback(VideoIdListNavigator navigator, int index)
    {
        owner = navigator;
        this.index = index;
    }
}

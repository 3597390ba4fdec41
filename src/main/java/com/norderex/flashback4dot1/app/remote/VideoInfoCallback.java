/*
 * Middle step of loading a video. On success it starts the high-quality thumbnail download and
 * stores that wrapper as the session's thumbnailTask, replacing the finished info request. On
 * failure it clears the display and cancels outstanding requests.
 */
package com.norderex.flashback4dot1.app.remote;

import com.norderex.flashback4dot1.core.L;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.CancelableCallback;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.model.Video;

/**
 * Listener for video data download.
 */
final class VideoInfoCallback implements AsyncCallback {
    final RemoteSession session;
    private final ImageClient imageClient;

    VideoInfoCallback(RemoteSession session, ImageClient imageClient) {
        this.session = session;
        this.imageClient = imageClient;
    }

    @Override
    public final void onError(Object token, Exception error) {
        L.error(
                "Error downloading video info", error);
        // Clearing here means no notification is shown for a video whose info failed to load.
        session.clearPresentation();
        session.cancelPendingRequests();
    }

    @Override
    public final void onSuccess(Object token, Object result) {
        Video video = (Video) result;
        imageClient.loadImage(video.hqThumbnailUri, session.thumbnailTask = CancelableCallback.create(new ThumbnailDownloadCallback(session, video)));
    }
}

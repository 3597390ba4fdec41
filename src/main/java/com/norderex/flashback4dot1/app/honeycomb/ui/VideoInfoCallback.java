/*
 * Receives video info for the remote control bar and, if that video is still current, loads its
 * default thumbnail and passes it to a VideoThumbnailCallback. A failed request is only logged.
 */
package com.norderex.flashback4dot1.app.honeycomb.ui;

import com.norderex.flashback4dot1.core.L;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.model.Video;

final class VideoInfoCallback implements AsyncCallback {
    private final ImageClient imageClient;
    final RemoteControlBar bar;

    VideoInfoCallback(RemoteControlBar bar, ImageClient imageClient) {
        this.bar = bar;
        this.imageClient = imageClient;
    }

    @Override
    public final void onError(Object request, Exception e) {
        L.error("Error downloading video info", e);
        // don't show any text, leaving the last shown text intact.
    }

    @Override
    public final void onSuccess(Object request, Object response) {
        Video video = (Video) response;
        // A response for a video the bar has since left is dropped, so no image is loaded for it.
        if (video.id.equals(bar.currentVideoId)) {
            imageClient.loadImage(video.defaultThumbnailUri,
                    AsyncCallbacks.forActivity(bar.activity, new VideoThumbnailCallback(this, video)));
        }
    }
}

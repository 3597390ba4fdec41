/*
 * Receives the remote control bar's video thumbnail. If that video is still current, it shows the
 * bitmap and title and swaps the connected-screen message for the play controls. Errors are only
 * logged.
 */
package com.norderex.flashback4dot1.app.honeycomb.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.norderex.flashback4dot1.core.L;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.model.Video;

final class VideoThumbnailCallback implements AsyncCallback {
    final VideoInfoCallback parent;
    final Video video;

    VideoThumbnailCallback(VideoInfoCallback parent, Video video) {
        this.parent = parent;
        this.video = video;
    }

    @Override
    public final void onError(Object request, Exception e) {
        L.error("Error downloading thumbnail", e);
        // don't show an image, leaving the last shown image intact.
    }

    @Override
    public final void onSuccess(Object request, Object response) {
        Bitmap bitmap = (Bitmap) response;
        // The id is checked again because the bar's video can change while the image loads, even
        // after VideoInfoCallback's check passed.
        if (video.id.equals(parent.bar.currentVideoId)) {
            parent.bar.thumbnail.setImageBitmap(bitmap);
            parent.bar.titleView.setText(video.title);
            // The controls become visible only once both the info and the thumbnail have arrived.
            parent.bar.playControls.setVisibility(View.VISIBLE);
            parent.bar.connectedInfo.setVisibility(View.GONE);
        }
    }
}

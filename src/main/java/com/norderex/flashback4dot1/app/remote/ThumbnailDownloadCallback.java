/*
 * Final step of loading a video. It shows the downloaded thumbnail in both the notification and
 * the client helper. If the download fails, it shows both with no image instead.
 */
package com.norderex.flashback4dot1.app.remote;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.norderex.flashback4dot1.core.L;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.model.Video;

final class ThumbnailDownloadCallback implements AsyncCallback {
    final RemoteSession session;
    private final Video video;

    ThumbnailDownloadCallback(RemoteSession session, Video video) {
        this.session = session;
        this.video = video;
    }

    @Override
    public final void onError(Object token, Exception error) {
        L.error(
                "Error downloading thumbnail", error);
        session.notifier.showNotification(video.id, video.title, null);
        session.clientHelper.showThumbnail(video.title, null);
    }

    @Override
    public final void onSuccess(Object token, Object result) {
        // crop the thumbnail to a centered square
        Bitmap image = (Bitmap) result;
        // The square's side is the smaller of three quarters of the height and the full width, cut
        // from the centre. For example, a 480x360 image gives an edge of 270 at offset (105, 45).
        int edge = Math.min(image.getHeight() * 3 / 4,
                            image.getWidth());
        Bitmap resultImage = Bitmap.createBitmap(image,
                (image.getWidth() - edge) / 2,
                (image.getHeight() - edge) / 2, edge, edge);
        session.notifier.showNotification(video.id, video.title, resultImage);
        session.clientHelper.showThumbnail(video.title, resultImage);
        // Controls are refreshed on success only, using the session's current remote control.
        session.clientHelper.updateControls(!TextUtils.isEmpty(session.remoteControl.getCurrentVideoId()),
                                            session.remoteControl.hasNext(), session.remoteControl.hasPrevious());
    }
}

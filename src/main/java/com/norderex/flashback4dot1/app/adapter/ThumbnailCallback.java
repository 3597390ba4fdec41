/*
 * Receives the result of loading a live event's video thumbnail. On success it records the Uri
 * under the video id in the factory's map and passes the bitmap on to the wrapped callback. On
 * error it falls back to requesting the owner's user profile, and UserProfileCallback then loads
 * the profile thumbnail into the same wrapped callback.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.graphics.Bitmap;
import android.net.Uri;

import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.model.LiveEvent;

final class ThumbnailCallback implements AsyncCallback {

    final LiveEventRendererFactory factory;
    private final LiveEvent liveEvent;
    private final GDataClient gdataClient;

    private final ImageClient imageClient;

    private final AsyncCallback callback;

    @Override
    public final void onError(final Object id, final Exception exception) {
        final AsyncCallback userProfileCallback = new UserProfileCallback(
                factory, liveEvent, imageClient, callback);
        gdataClient.requestUserProfile(liveEvent.video.ownerUri, userProfileCallback);
    }

    @Override
    public final void onSuccess(final Object id, final Object object) {
        // The load's id is the thumbnail Uri and the result is a Bitmap, matching how
        // ThumbnailLoader started the request.
        final Uri thumbnailUri = (Uri) id;
        final Bitmap thumbnail = (Bitmap) object;
        factory.thumbnailUris.put(liveEvent.video.id, thumbnailUri);
        callback.onSuccess(thumbnailUri, thumbnail);
    }

    public ThumbnailCallback(final LiveEventRendererFactory factory,
            final LiveEvent liveEvent, final GDataClient gdataClient,
            final ImageClient imageClient, final AsyncCallback callback) {
        this.factory = factory;
        this.liveEvent = liveEvent;
        this.gdataClient = gdataClient;
        this.imageClient = imageClient;
        this.callback = callback;
    }
}

/*
 * Chooses and starts the thumbnail load for a live event row. It prefers a Uri already recorded
 * for the video, then the medium thumbnail, then the default one. If none exists, it asks for the
 * owner's profile and loads that picture instead. Results reach the base class's callback through
 * ThumbnailCallback or UserProfileCallback, which also record the Uri used.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.model.LiveEvent;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.utils.Preconditions;

final class ThumbnailLoader extends AsyncThumbnailFactory {

    final LiveEventRendererFactory factory;
    private final GDataClient gdataClient;

    private final ImageClient imageClient;

    @Override
    protected final void bindAvatar(final Object item, final View root,
            final AsyncCallback callback) {
        final LiveEvent liveEvent = (LiveEvent) item;
        // A recorded Uri wins over the video's own thumbnails, so a video that once fell back to a
        // profile picture goes straight to that picture next time.
        Uri thumbnailUri = (Uri) factory.thumbnailUris.get(liveEvent.video.id);
        if (thumbnailUri == null) {
            thumbnailUri = liveEvent.video.mqThumbnailUri != null ? liveEvent.video.mqThumbnailUri :
                    liveEvent.video.defaultThumbnailUri;
        }
        // Only a playable video, or one still processing while live, gets an image. Any other
        // state reports success with the chosen Uri and a null bitmap.
        if (liveEvent.video.state == Video.State.PLAYABLE
                || (liveEvent.video.state == Video.State.PROCESSING && liveEvent.video.isLive())) {
            if (thumbnailUri != null) {
                // Use video thumbnail.
                final AsyncCallback thumbnailCallback = new ThumbnailCallback(factory, liveEvent,
                        gdataClient, imageClient, callback);
                imageClient.loadImage(thumbnailUri, thumbnailCallback);
            } else {
                // Use user thumbnail.
                final AsyncCallback userProfileCallback = new UserProfileCallback(factory, liveEvent,
                        imageClient, callback);
                gdataClient.requestUserProfile(liveEvent.video.ownerUri, userProfileCallback);
            }
        } else {
            // Invoke the callback with no thumbnail.
            callback.onSuccess(thumbnailUri, null);
        }
    }

    ThumbnailLoader(final LiveEventRendererFactory factory, final Context context,
            final GDataClient gdataClient, final ImageClient imageClient) {
        super(context, R.id.thumbnail);
        this.factory = factory;
        this.gdataClient = Preconditions.checkNotNull(gdataClient, "gdataClient cannot be null");
        this.imageClient = Preconditions.checkNotNull(imageClient, "imageClient cannot be null");
    }
}

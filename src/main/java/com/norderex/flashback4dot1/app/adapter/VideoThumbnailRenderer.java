/*
 * Adapts the generic thumbnail loading of its superclass to Video items: it returns their default,
 * medium and high quality uris and decides whether to load at all.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.utils.NetworkStatus;

final class VideoThumbnailRenderer extends ThumbnailRendererFactory {


    /**
     * Back reference to the factory that owns this renderer.
     */
    final VideoThumbnailFactory factory;

    VideoThumbnailRenderer(VideoThumbnailFactory factory, Context context, ImageClient imageClient, NetworkStatus networkStatus,
                           ThumbnailRendererFactory.ThumbnailSize thumbnailSize) {
        super(context, imageClient, networkStatus, thumbnailSize);
        this.factory = factory;
    }

    @Override
    protected final Uri getDefaultThumbnailUri(Object item) {
        // Each getter casts the item, so items must be Video.
        return ((Video) item).defaultThumbnailUri;
    }

    @Override
    protected final void requestThumbnail(Object item, View view, AsyncCallback callback) {
        Video video = (Video) item;
        // Only videos that are playable, or processing while live, go through the normal loading;
        // the rule matches the one used for the unplayable overlay.
        if (video.state == Video.State.PLAYABLE || video.state == Video.State.PROCESSING && video.isLive()) {
            super.requestThumbnail(video, view, callback);
        } else {
            // Unplayable videos skip the normal loading and report the best known uri directly.
            callback.onSuccess(video.mqThumbnailUri != null ? video.mqThumbnailUri : video.defaultThumbnailUri, null);
        }
    }

    @Override
    protected final Uri getHqThumbnailUri(Object item) {
        return ((Video) item).hqThumbnailUri;
    }

    @Override
    protected final Uri getMqThumbnailUri(Object item) {
        return ((Video) item).mqThumbnailUri;
    }
}

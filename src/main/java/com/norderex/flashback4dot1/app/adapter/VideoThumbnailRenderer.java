package com.norderex.flashback4dot1.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.utils.NetworkStatus;

/**
 * Maps a Video to its thumbnail URIs for the base renderer.
 */
final class VideoThumbnailRenderer extends ThumbnailRendererFactory {


    final VideoThumbnailFactory factory;

    VideoThumbnailRenderer(VideoThumbnailFactory factory1, Context context, ImageClient imageclient, NetworkStatus networkstatus,
                           ThumbnailRendererFactory.ThumbnailSize thumbnailSize) {
        super(context, imageclient, networkstatus, thumbnailSize);
        factory = factory1;
    }

    @Override
    protected final Uri getDefaultThumbnailUri(Object obj) {
        return ((Video) obj).defaultThumbnailUri;
    }

    @Override
    protected final void requestThumbnail(Object obj, View view, AsyncCallback asynccallback) {
        Video video = (Video) obj;
        // Only playable videos, including live ones still processing, go through the base loading.
        if (video.state == Video.State.PLAYABLE || video.state == Video.State.PROCESSING && video.isLive()) {
            super.requestThumbnail(video, view, asynccallback);
        } else {
            // Unplayable videos skip the normal loading and report the best known uri directly.
            asynccallback.onSuccess(video.mqThumbnailUri != null ? video.mqThumbnailUri : video.defaultThumbnailUri, null);
        }
    }

    @Override
    protected final Uri getHqThumbnailUri(Object obj) {
        return ((Video) obj).hqThumbnailUri;
    }

    @Override
    protected final Uri getMqThumbnailUri(Object obj) {
        return ((Video) obj).mqThumbnailUri;
    }
}

/*
 * Builds thumbnail binders for Video items that share one VideoThumbnailRenderer created together
 * with the factory. Of the two create methods, one gives the renderer a NetworkStatus and no
 * thumbnail size, the other a size and no NetworkStatus; each checks only its own argument.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.utils.NetworkStatus;
import com.norderex.flashback4dot1.core.utils.Preconditions;

public final class VideoThumbnailFactory extends AbstractRendererFactory {

    public static VideoThumbnailFactory create(Context context, ImageClient imageClient, NetworkStatus networkStatus) {
        Preconditions.checkNotNull(networkStatus, "networkStatus cannot be null");
        return new VideoThumbnailFactory(context, imageClient, networkStatus, null);
    }

    public static VideoThumbnailFactory create(Context context, ImageClient imageClient,
                                               ThumbnailRendererFactory.ThumbnailSize thumbnailSize) {
        Preconditions.checkNotNull(thumbnailSize, "thumbnailSize cannot be null");
        return new VideoThumbnailFactory(context, imageClient, null, thumbnailSize);
    }

    private VideoThumbnailFactory(Context context, ImageClient imageClient, NetworkStatus networkStatus,
                                  ThumbnailRendererFactory.ThumbnailSize thumbnailSize) {
        renderer = new VideoThumbnailRenderer(this, context, imageClient, networkStatus, thumbnailSize);
    }

    @Override
    public final ItemBinder createRenderer(View view, ViewGroup parent) {
        // Each holder gets its own binder from the shared renderer, made for this view and parent.
        return new VideoThumbnailViewHolder(this, view, parent);
    }

    /**
     * Set once in the constructor and read by every VideoThumbnailViewHolder.
     */
    final ThumbnailRendererFactory renderer;
}

/*
 * Creates LiveEventViewHolder binders and holds the state they share: the context, one
 * ThumbnailLoader, and a map from video id to a recorded thumbnail Uri. ThumbnailLoader reads that
 * map to reuse a known Uri. ThumbnailCallback and UserProfileCallback write into it during a load.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.utils.Preconditions;

import java.util.HashMap;
import java.util.Map;

/**
 * The {@code LiveEventRendererFactory} creates a view that renders a single
 * {@code LiveEvent}.
 */
public final class LiveEventRendererFactory extends AbstractRendererFactory {

    final Context context;
    final ThumbnailLoader thumbnailLoader;
    private final Resources resources;
    final Map thumbnailUris;

    public LiveEventRendererFactory(final Context context, final GDataClient gdataClient,
            final ImageClient imageClient) {
        this.context = Preconditions.checkNotNull(context, "context can't be null");
        resources = context.getResources();
        Preconditions.checkNotNull(gdataClient, "gdataClient can't be null");
        Preconditions.checkNotNull(imageClient, "imageClient can't be null");
        // The loader gets this factory so that its callbacks can reach thumbnailUris.
        this.thumbnailLoader = new ThumbnailLoader(this, context, gdataClient, imageClient);

        thumbnailUris = new HashMap();
    }

    @Override
    public final ItemBinder createRenderer(final View root, final ViewGroup parent) {
        return new LiveEventViewHolder(this, root, parent);
    }
}

/*
 * Supplies EventRenderer instances with shared resources and a video renderer factory. It keeps
 * that video factory in step with the event list by passing it the events' target videos.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.norderex.flashback4dot1.core.model.Event;
import com.norderex.flashback4dot1.core.utils.Preconditions;

import java.util.LinkedList;
import java.util.List;

/**
 * The {@code EventRendererFactory} creates a view that renders a single
 * {@code Event}.
 */
public final class EventRendererFactory extends AbstractRendererFactory {

    final Resources resources;
    final ItemRenderer videoRendererFactory;

    public EventRendererFactory(final Resources resources,
            final ItemRenderer videoRendererFactory) {
        this.resources = Preconditions.checkNotNull(resources, "resources cannot be null");
        this.videoRendererFactory = Preconditions.checkNotNull(videoRendererFactory,
                "videoRendererFactory cannot be null");
    }

    /**
     * Maps each event to its target video in list order, so the video factory sees one entry per
     * event; a null target video is passed through as a null entry.
     */
    @Override
    public final void updateItems(final Iterable items) {
        final List videos = new LinkedList();
        for (Object item : items) {
            final Event event = (Event) item;
            videos.add(event.targetVideo);
        }
        videoRendererFactory.updateItems(videos);
    }

    @Override
    public final ItemBinder createRenderer(final View root, final ViewGroup parent) {
        return new EventRenderer(this, root, parent);
    }
}

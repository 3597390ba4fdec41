/*
 * Binds a Video's thumbnail through a per-view renderer obtained from the factory and manages two
 * overlays. The unplayable overlay is found in the layout or inflated from a ViewStub the first
 * time it is needed. The renderer can reveal the gradient through refreshLiveBadge.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.model.Video;

final class VideoThumbnailViewHolder implements ItemBinder, LiveBadgeRefreshable {

    final VideoThumbnailFactory factory;

    private final ImageView gradient;
    private final ThumbnailRenderer renderer;
    /**
     * Not final because it may be filled later from the stub.
     */
    private ImageView unplayableOverlay;
    private final View view;

    @Override
    public final View bindItem(int position, Object item) {
        boolean playable = true;
        Video video = (Video) item;
        if (gradient != null) {
            // Hidden on every bind; only the renderer's refreshLiveBadge callback shows it again.
            gradient.setVisibility(View.GONE);
        }
        // The gradient is hidden before the renderer binds, so a refreshLiveBadge call made during
        // or after this bind is not undone.
        renderer.bindItem(position, video);
        if (video.state != Video.State.PLAYABLE && (video.state != Video.State.PROCESSING || !video.isLive())) {
            playable = false;
        }
        if (playable) {
            if (unplayableOverlay != null) {
                unplayableOverlay.setVisibility(View.GONE);
            }
        } else {
            // ViewStub.inflate replaces the stub and can run only once, so the inflated overlay is
            // kept in the field and reused on later binds.
            if (unplayableOverlay == null) {
                unplayableOverlay = (ImageView) ((ViewStub) view.findViewById(R.id.unplayable_overlay_stub)).inflate();
            }
            unplayableOverlay.setVisibility(View.VISIBLE);
        }
        return view;
    }

    public VideoThumbnailViewHolder(VideoThumbnailFactory factory, View view, ViewGroup parent) {
        this.factory = factory;
        this.view = view;
        renderer = (ThumbnailRenderer) factory.renderer.createRenderer(view, parent);
        unplayableOverlay = (ImageView) view.findViewById(R.id.unplayable_overlay);
        gradient = (ImageView) view.findViewById(R.id.gradient);
        if (gradient != null) {
            // The listener is only set when a gradient exists, so refreshLiveBadge never runs with a
            // null gradient.
            renderer.setLiveBadgeRefreshable(this);
        }
    }

    @Override
    public final void refreshLiveBadge() {
        gradient.setVisibility(View.VISIBLE);
    }
}

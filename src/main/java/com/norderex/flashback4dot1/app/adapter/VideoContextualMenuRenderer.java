/*
 * Inflates a contextual menu anchor once per item view and registers it with the factory's menu
 * helper for each bound video. bindVideo lets callers bind a Video directly, and setAnchorVisible
 * hides the anchor with GONE so it takes no space.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.view.View;
import android.view.ViewStub;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.model.Video;

/**
 * The {@code VideoContextualMenuRenderer} binds a {@link Video} to the
 * contextual menu anchor of an item view.
 */
public final class VideoContextualMenuRenderer implements ItemBinder {

    final VideoContextualMenuRendererFactory factory;
    private final View anchorView;

    public VideoContextualMenuRenderer(final VideoContextualMenuRendererFactory factory, final View root) {
        this.factory = factory;

        final ViewStub videoListItemMenuAnchorStub = (ViewStub) root
                .findViewById(R.id.contextual_menu_anchor_stub);

        anchorView = videoListItemMenuAnchorStub.inflate();
    }

    @Override
    public final View bindItem(final int position, final Object item) {
        final Video video = (Video) item;
        return bindVideo(video);
    }

    public final View bindVideo(final Video video) {
        // Unlike the playlist variant, the anchor is not tagged with the item.
        factory.contextualMenu.bindAnchor(anchorView, video);
        return anchorView;
    }

    public final void setAnchorVisible(final boolean isVisible) {
        anchorView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}

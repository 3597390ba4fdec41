/*
 * Inflates the contextual menu anchor from a view stub once per item view. On each bind it tags
 * the anchor with the playlist and registers it with the factory's shared menu helper.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.view.View;
import android.view.ViewStub;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.model.Playlist;

/**
 * The {@code ContextualMenuRenderer} binds a {@link Playlist} to the
 * contextual menu anchor of an item view.
 */
public final class ContextualMenuRenderer implements ItemBinder {

    final ContextualMenuRendererFactory factory;
    private final View anchorView;

    public ContextualMenuRenderer(final ContextualMenuRendererFactory factory, final View root) {
        this.factory = factory;

        final ViewStub videoListItemMenuAnchorStub = (ViewStub) root
                .findViewById(R.id.contextual_menu_anchor_stub);

        // Inflating a ViewStub removes it from the hierarchy, so this is done once in the
        // constructor rather than on every bind.
        anchorView = videoListItemMenuAnchorStub.inflate();
    }

    @Override
    public final View bindItem(final int position, final Object item) {
        final Playlist playlist = (Playlist) item;
        this.anchorView.setTag(playlist);
        factory.contextualMenu.bindAnchor(anchorView, playlist);
        return anchorView;
    }
}

/*
 * Holds the menu helper, checked for null once here, which every VideoContextualMenuRenderer it
 * creates reads through its factory field to bind video anchors.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.norderex.flashback4dot1.app.ui.ContextMenuHelper;
import com.norderex.flashback4dot1.core.utils.Preconditions;

/**
 * The {@code VideoContextualMenuRendererFactory} creates renderers that attach
 * the contextual menu to a video item.
 */
public final class VideoContextualMenuRendererFactory extends AbstractRendererFactory {

    final ContextMenuHelper contextualMenu;

    public VideoContextualMenuRendererFactory(final ContextMenuHelper contextualMenu) {
        this.contextualMenu = Preconditions.checkNotNull(contextualMenu, "contextualMenu cannot be null");
    }

    @Override
    public final ItemBinder createRenderer(final View root, final ViewGroup parent) {
        // Each call inflates a fresh anchor in the given root, so it should be called once per
        // item view.
        return new VideoContextualMenuRenderer(this, root);
    }
}

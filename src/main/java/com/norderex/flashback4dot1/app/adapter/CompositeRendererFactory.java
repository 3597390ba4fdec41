/*
 * Collects item renderer factories in the order they are added and treats them as one. Item
 * updates are forwarded to every factory. createRenderer asks each factory for a binder on the
 * same root and wraps the binders in a CompositeRenderer. Factories must be added before
 * createRenderer is called, because each call builds a new list and binders created earlier do not
 * see later additions.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.norderex.flashback4dot1.core.utils.Preconditions;

import java.util.LinkedList;
import java.util.List;

/**
 * The {@code CompositeRendererFactory} creates a renderer that binds an item
 * with the renderers produced by all contained renderer factories.
 */
public final class CompositeRendererFactory implements ItemRenderer {

    private final List<ItemRenderer> renderers;

    public CompositeRendererFactory() {
        renderers = new LinkedList<ItemRenderer>();
    }

    public final CompositeRendererFactory addRendererFactory(final ItemRenderer rendererFactory) {
        Preconditions.checkNotNull(rendererFactory, "rendererFactory cannot be null");
        renderers.add(rendererFactory);
        // Returns this so several factories can be chained in one expression.
        return this;
    }

    @Override
    public final void updateItems(final Iterable items) {
        for (ItemRenderer renderer : renderers) {
            renderer.updateItems(items);
        }
    }

    @Override
    public final ItemBinder createRenderer(final View root, final ViewGroup parent) {
        final List itemHolders = new LinkedList();
        for (ItemRenderer renderer : renderers) {
            itemHolders.add(renderer.createRenderer(root, parent));
        }
        return new CompositeRenderer(root, itemHolders);
    }
}

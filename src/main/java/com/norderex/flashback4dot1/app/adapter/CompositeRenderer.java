/*
 * Fans one bind call out to a list of child binders and returns a single shared root view, so
 * several binders can decorate the same item view.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.view.View;

import java.util.List;

final class CompositeRenderer implements ItemBinder {

    private final View view;
    private final List<ItemBinder> renderers;

    public CompositeRenderer(final View view, final List<ItemBinder> renderers) {
        this.view = view;
        this.renderers = renderers;
    }

    @Override
    public final View bindItem(final int position, final Object item) {
        for (ItemBinder renderer : renderers) {
            renderer.bindItem(position, item);
        }
        return view;
    }
}

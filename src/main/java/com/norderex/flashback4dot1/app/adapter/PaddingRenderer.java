/*
 * Applies the factory's four padding values to the root view on every bind, overwriting any
 * padding that another binder set earlier in the same pass.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.view.View;

final class PaddingRenderer implements ItemBinder {

    final PaddingRendererFactory factory;
    private final View view;

    public PaddingRenderer(final PaddingRendererFactory factory, final View root) {
        this.factory = factory;
        view = root;
    }

    @Override
    public final View bindItem(final int position, final Object item) {
        view.setPadding(factory.paddingLeft, factory.paddingTop, factory.paddingRight, factory.paddingBottom);
        return view;
    }
}

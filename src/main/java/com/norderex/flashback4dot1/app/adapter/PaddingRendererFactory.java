/*
 * Stores one set of pixel paddings and shares it with every PaddingRenderer it creates; the values
 * are fixed at construction and read on each bind.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.view.View;
import android.view.ViewGroup;

public final class PaddingRendererFactory extends AbstractRendererFactory {

    final int paddingLeft;
    final int paddingTop;
    final int paddingRight;
    final int paddingBottom;

    public PaddingRendererFactory(final int left, final int top, final int right,
            final int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    @Override
    public final ItemBinder createRenderer(final View root, final ViewGroup parent) {
        return new PaddingRenderer(this, root);
    }
}

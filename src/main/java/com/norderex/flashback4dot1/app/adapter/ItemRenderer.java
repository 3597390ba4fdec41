package com.norderex.flashback4dot1.app.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * A renderer that is responsible for instantiating and binding items.
 */
public interface ItemRenderer {
    /**
     * Called once per newly inflated content view. CompositeListAdapter caches the result in the
     * view tag.
     */
    ItemBinder createRenderer(View view, ViewGroup viewGroup);

    /**
     * Receives the content items each time the adapter's items are set.
     */
    void updateItems(Iterable items);
}

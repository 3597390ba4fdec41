/*
 * Callback pair that ActionViewListenerDispatcher calls when the search action view expands or
 * collapses.
 */
package com.norderex.flashback4dot1.app.honeycomb.ui;

public interface SearchActionListener {
    void onSearchCollapsed();

    void onSearchExpanded();
}

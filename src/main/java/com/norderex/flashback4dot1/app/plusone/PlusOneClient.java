package com.norderex.flashback4dot1.app.plusone;

import com.google.android.plus1.PlusOneObserver;
import com.norderex.flashback4dot1.plus1.PlusOneProvider;

import java.util.Set;

/**
 * Responsible for integrating Google+ Plus One actions into the application.
 */
public interface PlusOneClient extends PlusOneProvider {

    /**
     * Load the plus one statuses of the given urls and deliver them to the callback.
     *
     * @param urls     the set of urls for which plus one statuses should be loaded.
     * @param callback the callback to notify when new status is loaded.
     */
    void loadStatuses(Set urls, PlusOneObserver callback);
}

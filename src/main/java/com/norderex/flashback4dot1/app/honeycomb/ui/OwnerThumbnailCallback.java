/*
 * Receives one owner's profile image and applies it to every live event waiting on that owner, or
 * marks them all failed on error. The owner is removed from the controller's pending thumbnail map
 * in both cases, so a later event for that owner starts over from the profile request.
 */
package com.norderex.flashback4dot1.app.honeycomb.ui;

import android.graphics.Bitmap;

import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.model.LiveEvent;

import java.util.Set;

final class OwnerThumbnailCallback implements AsyncCallback {
    private final String owner;
    /**
     * This is the set built by OwnerProfileCallback, shared so that events the controller adds
     * during the load are covered too.
     */
    public final Set events;
    final LiveEventListController controller;

    public OwnerThumbnailCallback(LiveEventListController controller, String owner, Set events) {
        this.controller = controller;
        this.owner = owner;
        this.events = events;
    }

    @Override
    public final void onError(Object request, Exception e) {
        controller.pendingThumbnails.remove(owner);
        for (Object object : events) {
            LiveEvent event = (LiveEvent) object;
            controller.adapter.markFailed(event.selfUri);
        }
    }

    @Override
    public final void onSuccess(Object response, Object result) {
        final Bitmap bitmap = (Bitmap) result;
        controller.pendingThumbnails.remove(owner);
        for (Object object : events) {
            LiveEvent event = (LiveEvent) object;
            // Each event gets the same bitmap object under its own self URI.
            controller.adapter.setBitmap(event.selfUri, bitmap);
        }

    }
}

/*
 * Handles the image load for one live event's own thumbnail. A loaded bitmap goes to the adapter
 * under the event's self URI, and a failed load falls back to the owner's profile thumbnail
 * through the controller.
 */
package com.norderex.flashback4dot1.app.honeycomb.ui;

import android.graphics.Bitmap;

import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.model.LiveEvent;

final class EventThumbnailCallback implements AsyncCallback {
    private final LiveEvent event;
    final LiveEventListController controller;

    public EventThumbnailCallback(LiveEventListController controller, LiveEvent event) {
        this.controller = controller;
        this.event = event;
    }

    @Override
    public final void onError(Object request, Exception e) {
        // The owner group may already have a pending profile or thumbnail load for other events of
        // the same owner, and this event joins it.
        controller.addToOwnerGroup(event);
    }

    @Override
    public final void onSuccess(Object request, Object result) {
        final Bitmap bitmap = (Bitmap) result;
        controller.adapter.setBitmap(event.selfUri, bitmap);
    }
}

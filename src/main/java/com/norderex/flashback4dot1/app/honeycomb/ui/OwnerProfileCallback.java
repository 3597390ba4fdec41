/*
 * Receives an owner's profile on behalf of every live event waiting on that owner. With a profile
 * image URI, it hands the same event set to a new OwnerThumbnailCallback and starts the image
 * load. Without one, or on error, it marks every waiting event failed. Either way the owner leaves
 * the controller's pending profile map.
 */
package com.norderex.flashback4dot1.app.honeycomb.ui;

import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.model.LiveEvent;
import com.norderex.flashback4dot1.core.model.UserProfile;

import java.util.HashSet;
import java.util.Set;

final class OwnerProfileCallback implements AsyncCallback {
    public final String owner;
    /**
     * Events waiting on this owner. Because it is a set, adding the same object twice keeps one
     * entry, and the controller adds to it while the request is in flight.
     */
    public final Set events;
    final LiveEventListController controller;

    public OwnerProfileCallback(LiveEventListController controller, String owner, LiveEvent event) {
        this.controller = controller;
        this.owner = owner;
        events = new HashSet();
        events.add(event);
    }

    @Override
    public final void onError(Object request, Exception e) {
        finishWithoutThumbnail();
    }

    @Override
    public final void onSuccess(Object request, Object response) {
        UserProfile profile = (UserProfile) response;
        if (profile.thumbnailUri == null) {
            finishWithoutThumbnail();
        } else {
            // Moving the owner from the profile map to the thumbnail map before the load starts
            // lets events arriving meanwhile join the set, which is now shared with the thumbnail
            // callback.
            controller.pendingProfiles.remove(owner);
            OwnerThumbnailCallback callback =
                    new OwnerThumbnailCallback(controller, owner, events);
            controller.pendingThumbnails.put(owner, callback);
            controller.imageClient.loadImage(profile.thumbnailUri,
                    AsyncCallbacks.forActivity(controller.callbackActivity(), callback));
        }
    }

    private void finishWithoutThumbnail() {
        // Removing the owner lets a later event for the same owner start a new profile request.
        controller.pendingProfiles.remove(owner);
        for (Object object : events) {
            LiveEvent event = (LiveEvent) object;
            controller.adapter.markFailed(event.selfUri);
        }
    }
}

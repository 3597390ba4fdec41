/*
 * Handles a user profile fetched as a thumbnail fallback. It records the profile's thumbnail Uri
 * for the video and loads that image straight into the wrapped callback. A failed profile request
 * is passed on unchanged as an error.
 */
package com.norderex.flashback4dot1.app.adapter;

import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.model.LiveEvent;
import com.norderex.flashback4dot1.core.model.UserProfile;

final class UserProfileCallback implements AsyncCallback {

    final LiveEventRendererFactory factory;
    private final LiveEvent liveEvent;
    private final ImageClient imageClient;
    private final AsyncCallback callback;

    @Override
    public final void onError(final Object id, final Exception exception) {
        callback.onError(id, exception);
    }

    @Override
    public final void onSuccess(final Object id, final Object object) {
        final UserProfile profile = (UserProfile) object;
        // Recording before the load means the next bind reuses this Uri even if this image load
        // later fails.
        factory.thumbnailUris.put(liveEvent.video.id, profile.thumbnailUri);
        imageClient.loadImage(profile.thumbnailUri, callback);
    }

    public UserProfileCallback(final LiveEventRendererFactory factory,
            final LiveEvent liveEvent, final ImageClient imageClient, final AsyncCallback callback) {
        this.factory = factory;
        this.liveEvent = liveEvent;
        this.imageClient = imageClient;
        this.callback = callback;
    }
}

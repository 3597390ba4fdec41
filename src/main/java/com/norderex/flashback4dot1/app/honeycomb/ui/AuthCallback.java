/*
 * Decides which video request to make once authentication for the remote control bar's video
 * finishes. It makes a signed-in request when authenticated and a public request otherwise, and
 * every request reports to the bar's shared callback listener.
 */
package com.norderex.flashback4dot1.app.honeycomb.ui;

import com.norderex.flashback4dot1.core.L;
import com.norderex.flashback4dot1.core.async.UserAuthListener;
import com.norderex.flashback4dot1.core.model.UserAuth;

final class AuthCallback implements UserAuthListener {
    private final String videoId;
    final RemoteControlBar bar;

    AuthCallback(RemoteControlBar bar, String videoId) {
        this.bar = bar;
        this.videoId = videoId;
    }

    @Override
    public final void onAuthenticated(UserAuth auth) {
        // Skips the request if the bar has moved on to another video while authentication ran, so
        // info for a video no longer shown is not fetched.
        if (videoId.equals(bar.currentVideoId)) {
            bar.gdataClient.requestVideo(videoId, auth, bar.callbackListener);
        }
    }

    @Override
    public final void onNotAuthenticated() {
        bar.gdataClient.requestPublicVideo(videoId, bar.callbackListener);
    }

    @Override
    public final void onAuthError(String message, Exception e) {
        // A failed authentication still falls back to the public request, so the bar can show
        // video info either way.
        L.error("Error while authenticating", e);
        bar.gdataClient.requestPublicVideo(videoId, bar.callbackListener);
    }
}

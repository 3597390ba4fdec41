/*
 * Finishes the authentication step of loading a video's data. Each of the three outcomes clears
 * the session's authTask and then starts a video-info request. That request's callback is wrapped
 * and stored as the session's new thumbnailTask, so cancelPendingRequests can still stop it. Only
 * a successful authentication passes the UserAuth to requestVideo. Having no authentication, or an
 * auth error, falls back to requestPublicVideo.
 */
package com.norderex.flashback4dot1.app.remote;

import com.norderex.flashback4dot1.core.L;
import com.norderex.flashback4dot1.core.async.CancelableCallback;
import com.norderex.flashback4dot1.core.async.UserAuthListener;
import com.norderex.flashback4dot1.core.model.UserAuth;

// This will be called once the authentication finished, to load video data.
final class AuthCallback implements UserAuthListener {
    final RemoteSession session;
    /**
     * Id captured when authentication started, used for whichever request follows.
     */
    private final String videoId;

    /**
     * videoId is the id passed by RemoteEventHandler.onVideoIdChanged.
     */
    AuthCallback(RemoteSession session, String videoId) {
        this.session = session;
        this.videoId = videoId;
    }

    @Override
    public final void onNotAuthenticated() {
        session.authTask = null;
        session.dataClient.requestPublicVideo(videoId, session.thumbnailTask = CancelableCallback.create(session.videoInfoCallback));
    }

    @Override
    public final void onAuthError(String accountName, Exception error) {
        L.error("Error while authenticating", error);
        session.authTask = null;
        session.dataClient.requestPublicVideo(videoId, session.thumbnailTask = CancelableCallback.create(session.videoInfoCallback));
    }

    @Override
    public final void onAuthenticated(UserAuth auth) {
        session.authTask = null;
        session.dataClient.requestVideo(videoId, auth, session.thumbnailTask = CancelableCallback.create(session.videoInfoCallback));
    }
}

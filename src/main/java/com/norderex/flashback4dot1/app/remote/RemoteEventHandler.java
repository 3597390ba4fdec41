/*
 * Reacts to events from the session's current RemoteControl and turns them into session work. When
 * playback starts (playing, buffering or an advertisement) or a new non-empty video id arrives, it
 * begins loading that video's data through authentication. When playback ends, the state becomes
 * offline, error or sleep, or the id is empty, it cancels outstanding requests and removes the
 * notification and client display. Screen-list changes only refresh which controls are enabled.
 */
package com.norderex.flashback4dot1.app.remote;

import android.text.TextUtils;

import com.norderex.flashback4dot1.core.async.CancelableUserAuthListener;

import java.util.List;

/**
 * Remote event handler for control events.
 */
final class RemoteEventHandler implements RemoteControlListener {
    final RemoteSession session;

    RemoteEventHandler(RemoteSession session) {
        this.session = session;
    }

    @Override
    public final void onPlayerStateChanged(RemoteControl.RemotePlayerState state) {
        if (state == RemoteControl.RemotePlayerState.ENDED) {
            session.clearPresentation();
            session.cancelPendingRequests();
        } else if (state == RemoteControl.RemotePlayerState.PLAYING
                || state == RemoteControl.RemotePlayerState.BUFFERING
                || state == RemoteControl.RemotePlayerState.ADVERTISEMENT) {
            // Re-reads the id from the remote control, so every playing, buffering or
            // advertisement event cancels and restarts the load for the current video.
            onVideoIdChanged(session.remoteControl.getCurrentVideoId());
        }
        // The helper receives every state, including ENDED, after the session cleanup above.
        session.clientHelper.onPlayerStateChanged(state);
    }

    @Override
    public final void onStateChanged(RemoteControl.State state) {
        switch (state) {
            case OFFLINE:
            case ERROR:
            case SLEEP:
                session.clearPresentation();
                session.cancelPendingRequests();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onVideoIdChanged(String videoId) {
        // Any pending load is cancelled first. Null or empty id clears the presentation; otherwise
        // a new authentication starts.
        if (TextUtils.isEmpty(videoId)) {
            session.cancelPendingRequests();
            session.clearPresentation();
        } else {
            // Cancelling first drops the previous id's authTask and thumbnailTask before authTask
            // is replaced.
            session.cancelPendingRequests();

            // Load the information for the new video
            session.authTask = new CancelableUserAuthListener(
                    new AuthCallback(session, videoId));
            session.userAuthorizer.authenticate(session.authTask);
        }
    }

    @Override
    public final void onScreensChanged(List screens) {
        // update the control state according to screens
        session.clientHelper.updateControls(!TextUtils.isEmpty(session.remoteControl.getCurrentVideoId()),
                session.remoteControl.hasNext(), session.remoteControl.hasPrevious());
    }

    @Override
    public final void onDisconnected() {
        // do nothing
    }

    @Override
    public final void onFlagChanged(boolean expired) {
        // do nothing
    }
}

/*
 * Ties a remote-playback session together. It listens to the registry for the current
 * RemoteControl, attaches a RemoteEventHandler to it, and holds the shared state the callbacks
 * use. Loading runs through the authorizer, then the data client, then the image client. Each step
 * stores its cancelable wrapper in authTask or thumbnailTask. cancelPendingRequests cancels
 * whichever tasks are set, and clearPresentation removes the notification and resets the client
 * helper. Switching controls goes through onRemoteControlChanged, which tears down the old control
 * before attaching the new one.
 */
package com.norderex.flashback4dot1.app.remote;

import android.content.Context;
import android.content.res.Resources;

import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.CancelableCallback;
import com.norderex.flashback4dot1.core.async.CancelableUserAuthListener;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.utils.Preconditions;

/**
 * Remote Session for remote status notification.
 */
public final class RemoteSession implements RemoteListener {
    // Connection data
    final UserAuthorizer userAuthorizer;
    final GDataClient dataClient;
    final Context context;
    final Resources resources;
    final RemoteControlClientHelper clientHelper;

    // Async Tasks
    CancelableUserAuthListener authTask;
    /**
     * Holds the video-info request first, then the thumbnail download once VideoInfoCallback
     * replaces it.
     */
    CancelableCallback thumbnailTask;

    // Remote control listener and keeper
    RemoteControl remoteControl;
    private final RemoteEventHandler remoteListener;

    // Notification support
    final Notifier notifier;

    // Callback for the video info request
    final AsyncCallback videoInfoCallback;

    public RemoteSession(
            Context context,
            RemoteRegistry remoteRegistry,
            GDataClient dataClient,
            ImageClient imageClient,
            UserAuthorizer userAuthorizer,
            RemoteControlClientHelper remoteControlClientHelper) {
        this.context = Preconditions.checkNotNull(context, "context can not be null");
        this.dataClient = Preconditions.checkNotNull(dataClient,
                "gDataClient can not be null");
        this.userAuthorizer = Preconditions.checkNotNull(userAuthorizer,
                "userAuthorizer can not be null");
        this.clientHelper = Preconditions.checkNotNull(
                remoteControlClientHelper, "remoteControlClientHelper cannot be null");
        this.resources = context.getResources();
        this.videoInfoCallback = new VideoInfoCallback(this, imageClient);
        this.remoteListener = new RemoteEventHandler(this);
        this.notifier = new Notifier(this);

        // Clears any notification left under the shared id before the session registers for
        // events.
        notifier.cancelNotification();
        remoteRegistry.addListener(this);
    }

    @Override
    public final void onRemoteControlChanged(RemoteControl remoteControl) {
        // The old control is detached before cleanup, so its events cannot restart loading in the
        // middle of the switch.
        if (this.remoteControl != null) {
            this.remoteControl.removeListener(remoteListener);
            cancelPendingRequests();
            clearPresentation();
        }
        this.remoteControl = remoteControl;
        if (this.remoteControl != null) {
            this.remoteControl.addListener(remoteListener);
            // Make sure we were called to notify the initial state
            remoteListener.onVideoIdChanged(remoteControl.getCurrentVideoId());
        }
    }

    final void clearPresentation() {
        notifier.cancelNotification();
        clientHelper.reset();
    }

    final void cancelPendingRequests() {
        // Each task is nulled after cancel, so a second call does nothing and no stale task
        // remains referenced.
        if (authTask != null) {
            authTask.cancel();
            authTask = null;
        }
        if (thumbnailTask != null) {
            thumbnailTask.cancel();
            thumbnailTask = null;
        }
    }
}

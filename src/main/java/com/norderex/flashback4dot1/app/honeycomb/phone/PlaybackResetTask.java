/*
 * Resets the watch activity's playback session and then its controller overlay, in that order; it
 * reaches the activity through the PlaybackEventListener that built it.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

final class PlaybackResetTask implements Runnable {
    final PlaybackEventListener parent;

    PlaybackResetTask(PlaybackEventListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.activity.playbackSession.reset();
        this.parent.activity.controllerOverlay.reset();
    }
}

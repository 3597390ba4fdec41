package com.norderex.flashback4dot1.app.remote;

/**
 * Listener for progress change events.
 */
public interface ProgressListener {

    /**
     * Called when the current progress changes.
     *
     * @param progress The current progress
     */
    void onProgress(int progress);
}

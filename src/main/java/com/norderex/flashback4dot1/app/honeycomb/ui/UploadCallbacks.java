/*
 * Notifications for the start and the finish of an upload.
 */
package com.norderex.flashback4dot1.app.honeycomb.ui;

public interface UploadCallbacks {
    void onUploadFinished();

    void onUploadStarted();
}

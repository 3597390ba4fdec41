/*
 * Mutable holder for one file's upload data, returned by UploadScreen.createUploadItem and read by
 * UploadPreparationTask to build the upload summary.
 */
package com.norderex.flashback4dot1.app.honeycomb.ui;

import android.graphics.Bitmap;
import android.net.Uri;

final class UploadItem {
    Long duration;
    String fallbackName;
    Long size;
    Long timestamp;
    Uri uri;
    String mimeType;
    String sourceId;
    String contentType;
    String displayName;
    String userId;
    String videoId;
    Bitmap thumbnail;

    UploadItem() {
    }
}

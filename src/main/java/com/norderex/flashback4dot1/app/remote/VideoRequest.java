/*
 * Immutable value holding a video id, its thumbnail URI and whether playback should start
 * automatically.
 */
package com.norderex.flashback4dot1.app.remote;

import android.net.Uri;

/**
 * Keeps information about a video request.
 */
public final class VideoRequest {
    public final String videoId;
    public final Uri thumbnailUri;
    public final boolean autoplay;

    public VideoRequest(String videoId, Uri thumbnailUri, boolean autoplay) {
        this.videoId = videoId;
        this.thumbnailUri = thumbnailUri;
        this.autoplay = autoplay;
    }
}

/*
 * Uses the video's owner URI as the owner for OwnerAvatarRendererFactory, which binds the avatar
 * with the GData and image clients in feed video rows.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.content.Context;
import android.net.Uri;

import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.model.Video;

/**
 * Owner renderer for videos.
 */
final class VideoOwnerRenderer extends OwnerAvatarRendererFactory {

  VideoOwnerRenderer(Context context, GDataClient gDataClient, ImageClient imageLoader) {
    super(context, gDataClient, imageLoader);
  }

  @Override
  protected Uri getOwnerUri(Object item) {
    // Items that are not Video instances throw ClassCastException.
    Video video = (Video) item;
    return video.ownerUri;
  }
}

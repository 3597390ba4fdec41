package com.norderex.flashback4dot1.app.adapter;

import android.content.Context;
import android.net.Uri;

import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.utils.Preconditions;

/**
 * The thumbnail of a playlist row. A playlist entry carries no picture of its own, so every row
 * shows the placeholder.
 */
public final class PlaylistThumbnailFactory extends ThumbnailRendererFactory {

  private PlaylistThumbnailFactory(Context context, ImageClient imageClient,
      ThumbnailSize thumbnailSize) {
    super(context, imageClient, null, thumbnailSize);
  }

  public static PlaylistThumbnailFactory create(Context context, ImageClient imageClient,
      ThumbnailSize thumbnailSize) {
    Preconditions.checkNotNull(thumbnailSize, "thumbnailSize cannot be null");
    return new PlaylistThumbnailFactory(context, imageClient, thumbnailSize);
  }

  @Override
  protected Uri getDefaultThumbnailUri(Object item) {
    return null;
  }

  @Override
  protected Uri getMqThumbnailUri(Object item) {
    return null;
  }

  @Override
  protected Uri getHqThumbnailUri(Object item) {
    return null;
  }
}

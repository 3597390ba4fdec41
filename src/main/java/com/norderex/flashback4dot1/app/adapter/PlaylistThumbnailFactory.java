/*
 * Supplies playlist pictures to the shared thumbnail loading of ThumbnailRendererFactory, which
 * picks one of the three picture links each playlist carries and falls back to the others.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.content.Context;
import android.net.Uri;

import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.model.Playlist;
import com.norderex.flashback4dot1.core.utils.Preconditions;

/**
 * The thumbnail of a playlist row: the playlist's own picture, or the placeholder when it has
 * none.
 */
public final class PlaylistThumbnailFactory extends ThumbnailRendererFactory {

  private PlaylistThumbnailFactory(Context context, ImageClient imageClient,
      ThumbnailSize thumbnailSize) {
    // No network status is passed, so the fixed size alone decides which quality is tried first.
    super(context, imageClient, null, thumbnailSize);
  }

  public static PlaylistThumbnailFactory create(Context context, ImageClient imageClient,
      ThumbnailSize thumbnailSize) {
    // The size is required because, with no network status, it is the only thing that chooses the
    // quality.
    Preconditions.checkNotNull(thumbnailSize, "thumbnailSize cannot be null");
    return new PlaylistThumbnailFactory(context, imageClient, thumbnailSize);
  }

  @Override
  protected Uri getDefaultThumbnailUri(Object item) {
    // Every item bound must be a Playlist, or this cast fails.
    return ((Playlist) item).defaultThumbnailUri;
  }

  @Override
  protected Uri getMqThumbnailUri(Object item) {
    return ((Playlist) item).mqThumbnailUri;
  }

  @Override
  protected Uri getHqThumbnailUri(Object item) {
    return ((Playlist) item).hqThumbnailUri;
  }
}

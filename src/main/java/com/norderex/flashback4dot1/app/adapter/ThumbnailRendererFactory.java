/*
 * Base for factories whose rows show an item's thumbnail. Subclasses give three picture links per
 * item, and requestThumbnail chooses the order in which to try them, from the fixed size if there
 * is one or from the network status otherwise, then loads the first link present through the image
 * client. Each row's binder is a ThumbnailRenderer that calls back into requestThumbnail.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.utils.NetworkStatus;
import com.norderex.flashback4dot1.core.utils.Preconditions;

/**
 * Shows an item's thumbnail in {@code R.id.thumbnail}, picking the picture's quality from a fixed
 * size or, without one, from the network: medium quality while online, the default (small, most
 * likely cached) one otherwise.
 */
public abstract class ThumbnailRendererFactory extends AbstractRendererFactory {

  /** The size of the thumbnails a list shows. */
  public enum ThumbnailSize {
    SMALL,
    LARGE
  }

  private final Context context;
  private final ImageClient imageClient;
  private final NetworkStatus networkStatus;
  private final ThumbnailSize thumbnailSize;

  /** One of networkStatus and thumbnailSize is given, the other is null. */
  protected ThumbnailRendererFactory(Context context, ImageClient imageClient,
      NetworkStatus networkStatus, ThumbnailSize thumbnailSize) {
    this.context = Preconditions.checkNotNull(context, "context cannot be null");
    this.imageClient = Preconditions.checkNotNull(imageClient, "imageClient cannot be null");
    this.networkStatus = networkStatus;
    this.thumbnailSize = thumbnailSize;
  }

  /**
   * Any of these three may return null when the item lacks that picture.
   */
  protected abstract Uri getDefaultThumbnailUri(Object item);

  protected abstract Uri getMqThumbnailUri(Object item);

  protected abstract Uri getHqThumbnailUri(Object item);

  /** Loads the item's thumbnail at the chosen quality, falling back to any it has. */
  protected void requestThumbnail(Object item, View view, AsyncCallback callback) {
    Uri small = getDefaultThumbnailUri(item);
    Uri medium = getMqThumbnailUri(item);
    Uri large = getHqThumbnailUri(item);
    Uri uri;
    // With a size given, SMALL tries small, medium, large and LARGE tries large, medium, small;
    // for example, LARGE with no large link loads the medium one.
    if (thumbnailSize == ThumbnailSize.SMALL) {
      uri = first(small, medium, large);
    } else if (thumbnailSize == ThumbnailSize.LARGE) {
      uri = first(large, medium, small);
    } else if (networkStatus != null && networkStatus.isOnline()) {
      uri = first(medium, small, large);
    } else {
      uri = first(small, medium, large);
    }
    if (uri == null) {
      // No picture at all counts as a successful empty answer, so the renderer shows the
      // placeholder.
      callback.onSuccess(null, null);
    } else {
      imageClient.loadThumbnail(uri, callback);
    }
  }

  private static Uri first(Uri a, Uri b, Uri c) {
    // Returns the first non-null link, or null when all three are null.
    return a != null ? a : b != null ? b : c;
  }

  @Override
  public ItemBinder createRenderer(View view, ViewGroup parent) {
    return new ThumbnailRenderer(context, view, R.id.thumbnail) {
      @Override
      protected void loadThumbnail(Object item, View root, AsyncCallback callback) {
        requestThumbnail(item, root, callback);
      }
    };
  }
}

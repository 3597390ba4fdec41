/*
 * Turns subclass picture loading into ThumbnailRenderer binders. Each renderer created here
 * forwards its loadThumbnail call to bindAvatar with the item, the row view and the callback, so a
 * subclass only supplies where an item's picture comes from. context is package-visible for
 * subclasses.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.utils.Preconditions;

/**
 * Builds {@link ThumbnailRenderer}s that load a picture for each row item into the view
 * {@code thumbnailViewId}; subclasses say where the picture of an item comes from.
 */
abstract class AsyncThumbnailFactory extends AbstractRendererFactory {

  final Context context;
  private final int thumbnailViewId;

  AsyncThumbnailFactory(Context context, int thumbnailViewId) {
    this.context = Preconditions.checkNotNull(context, "context cannot be null");
    this.thumbnailViewId = thumbnailViewId;
  }

  /** Loads the picture of the item; the Bitmap (or null for none) goes to the callback. */
  protected abstract void bindAvatar(Object item, View view, AsyncCallback callback);

  @Override
  public ItemBinder createRenderer(View view, ViewGroup parent) {
    // An anonymous subclass per row view. It captures this factory, so the call reaches the
    // subclass's bindAvatar.
    return new ThumbnailRenderer(context, view, thumbnailViewId) {
      @Override
      protected void loadThumbnail(Object item, View root, AsyncCallback callback) {
        bindAvatar(item, root, callback);
      }
    };
  }
}

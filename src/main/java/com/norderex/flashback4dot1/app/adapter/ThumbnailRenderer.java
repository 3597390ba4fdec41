/*
 * Binds one image view of a row to a picture that a subclass loads for each item. Each bind clears
 * the old picture, numbers itself and starts a load. The answer is moved to the main thread if
 * needed and shown only when its number still matches the latest bind, so a reused row never shows
 * an earlier item's picture. After a real picture is shown, an optional listener is told so it can
 * redraw its live badge.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.utils.Preconditions;

/**
 * Loads a picture for each bound item into one image view of the row. A result that comes back
 * after the row was bound to another item is dropped; a missing picture shows the placeholder.
 */
public abstract class ThumbnailRenderer implements ItemBinder {

  private final View view;
  private final ImageView imageView;
  /**
   * Bound to the main looper, so answers from other threads are shown on the UI thread.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  /** Counts binds, so a late answer for an earlier item is recognised. */
  private int bindCount;
  private LiveBadgeRefreshable liveBadgeRefreshable;

  protected ThumbnailRenderer(Context context, View view, int thumbnailViewId) {
    Preconditions.checkNotNull(context, "context cannot be null");
    this.view = Preconditions.checkNotNull(view, "view cannot be null");
    // Null when the row has no view with this id; bindItem then does nothing but return the row.
    this.imageView = (ImageView) view.findViewById(thumbnailViewId);
  }

  /** Starts loading the picture of the item; the answer goes to the callback, from any thread. */
  protected abstract void loadThumbnail(Object item, View view, AsyncCallback callback);

  /** Told each time a picture is shown. */
  public final void setLiveBadgeRefreshable(LiveBadgeRefreshable liveBadgeRefreshable) {
    this.liveBadgeRefreshable = liveBadgeRefreshable;
  }

  @Override
  public View bindItem(int position, Object item) {
    if (imageView == null) {
      return view;
    }
    // For example, binding item A gives 1 and then item B gives 2, so when A's picture later
    // arrives with 1 it is dropped.
    final int bind = ++bindCount;
    // Clears the previous item's picture while the new one loads.
    imageView.setImageDrawable(null);
    loadThumbnail(item, view, new AsyncCallback() {
      @Override
      public void onSuccess(Object request, final Object result) {
        deliver(bind, (Bitmap) result);
      }

      @Override
      public void onError(Object request, Exception exception) {
        // A failed load is handled like a missing picture and shows the placeholder.
        deliver(bind, null);
      }
    });
    return view;
  }

  private void deliver(final int bind, final Bitmap bitmap) {
    // Already on the main thread the picture is shown at once; otherwise it is posted there.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      show(bind, bitmap);
    } else {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          show(bind, bitmap);
        }
      });
    }
  }

  private void show(int bind, Bitmap bitmap) {
    // Compared on the main thread against the newest bind, so only the latest item's answer is
    // shown.
    if (bind != bindCount) {
      return;
    }
    if (bitmap == null) {
      // The placeholder is centred at its own size, while a real picture is cropped to fill the
      // view.
      imageView.setScaleType(ImageView.ScaleType.CENTER);
      imageView.setImageResource(R.drawable.ic_no_thumb);
      return;
    }
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    imageView.setImageBitmap(bitmap);
    // Only real pictures notify the listener; the placeholder does not.
    if (liveBadgeRefreshable != null) {
      liveBadgeRefreshable.refreshLiveBadge();
    }
  }
}

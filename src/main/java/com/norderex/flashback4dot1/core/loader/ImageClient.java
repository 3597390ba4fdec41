/*
 * Declares the image loads callers can ask for; each takes the image's Uri and reports the Bitmap
 * or the error to an AsyncCallback.
 */
package com.norderex.flashback4dot1.core.loader;

import android.net.Uri;

import com.norderex.flashback4dot1.core.async.AsyncCallback;

/** Loads images as Bitmaps: at one general size, or at the sizes lists and previews use. */
public interface ImageClient {
  void loadImage(Uri uri, AsyncCallback callback);

  void loadThumbnail(Uri uri, AsyncCallback callback);

  void loadSmallCropped(Uri uri, AsyncCallback callback);

  void loadSmallUncropped(Uri uri, AsyncCallback callback);

  void loadPreview(Uri uri, AsyncCallback callback);
}

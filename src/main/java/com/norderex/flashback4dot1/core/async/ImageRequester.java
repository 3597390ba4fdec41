/*
 * Fetches the thumbnail of a page's first video through the image client and converts the fetched
 * result with the processor. Either outcome reaches the caller under the page key it was given.
 * Nothing is loaded for an empty page.
 */
package com.norderex.flashback4dot1.core.async;

import com.norderex.flashback4dot1.core.converter.ResponseConverter;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.model.Page;
import com.norderex.flashback4dot1.core.model.Video;

/** Answers a page of videos with its first video's thumbnail, run through a processor. */
public final class ImageRequester implements AsyncRequestQueue {
  private final ImageClient imageClient;
  private final ResponseConverter processor;

  public ImageRequester(ImageClient imageClient, ResponseConverter processor) {
    this.imageClient = imageClient;
    this.processor = processor;
  }

  @Override
  public void request(Object key, AsyncCallback callback) {
    // The key must be a Page; any other key throws a ClassCastException here, before the callback
    // is ever called.
    Page page = (Page) key;
    if (page.entries.isEmpty()) {
      callback.onError(key, new IllegalArgumentException("The page has no video"));
      return;
    }
    imageClient.loadImage(((Video) page.entries.get(0)).thumbnailUri, new AsyncCallback() {
      @Override
      public void onSuccess(Object request, Object bitmap) {
        Object processed;
        try {
          processed = processor.convert(bitmap);
        } catch (Exception e) {
          callback.onError(key, e);
          return;
        }
        // Kept outside the try so that an exception thrown by the caller's own onSuccess is not
        // reported again through onError.
        callback.onSuccess(key, processed);
      }

      @Override
      public void onError(Object request, Exception exception) {
        callback.onError(key, exception);
      }
    });
  }
}

/*
 * Delivers thumbnail results for PlaylistAdapter into its list adapter, keyed by the URI of the
 * request that produced them.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.graphics.Bitmap;

import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.GDataRequest;

final class ThumbnailCallback implements AsyncCallback {
   final PlaylistAdapter owner;

   ThumbnailCallback(PlaylistAdapter owner) {
      this.owner = owner;
   }

   @Override
   public final void onError(Object request, Exception exception) {
      GDataRequest gdataRequest = (GDataRequest)request;
      // A failed request still stores an entry: a null bitmap for that URI.
      this.owner.imageCache.setBitmap(gdataRequest.uri, (Bitmap)null);
   }

   @Override
   public final void onSuccess(Object request, Object result) {
      GDataRequest gdataRequest = (GDataRequest)request;
      Bitmap bitmap = (Bitmap)result;
      this.owner.imageCache.setBitmap(gdataRequest.uri, bitmap);
   }
}

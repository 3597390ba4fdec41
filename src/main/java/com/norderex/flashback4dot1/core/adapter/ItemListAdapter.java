/*
 * Adds a thumbnail map, from Uri to Bitmap, to an item list. A load first marks its uri as
 * loading, then either stores the bitmap or marks a failure. Each finished step redraws, so rows
 * read the new state through getThumbnail.
 */
package com.norderex.flashback4dot1.core.adapter;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/** An item list that also keeps a loaded thumbnail for each image Uri its items show. */
public abstract class ItemListAdapter extends EventAdapter {

  private final Map thumbnails = new HashMap();

  public boolean hasThumbnail(Uri uri) {
    return thumbnails.get(uri) != null;
  }

  public Bitmap getThumbnail(Uri uri) {
    return (Bitmap) thumbnails.get(uri);
  }

  /** Stores the loaded thumbnail and redraws; a null bitmap leaves the uri without one. */
  public void setBitmap(Uri uri, Bitmap bitmap) {
    if (bitmap == null) {
      thumbnails.remove(uri);
    } else {
      thumbnails.put(uri, bitmap);
    }
    notifyDataSetChanged();
  }

  /** A new load of the uri starts: its old thumbnail is forgotten, without a redraw. */
  public void markLoading(Uri uri) {
    // Rows drawn before the next redraw can still show the old bitmap, because no redraw is
    // requested here.
    thumbnails.remove(uri);
  }

  /** The load failed: rows of the uri show no thumbnail. */
  public void markFailed(Uri uri) {
    thumbnails.remove(uri);
    notifyDataSetChanged();
  }
}

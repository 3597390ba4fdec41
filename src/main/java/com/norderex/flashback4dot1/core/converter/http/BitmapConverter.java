/*
 * Decodes image bytes with BitmapFactory, in a preferred pixel format when one is given, and
 * rescales the result to a target width while keeping the aspect ratio.
 */
package com.norderex.flashback4dot1.core.converter.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norderex.flashback4dot1.core.converter.ResponseConverter;

import java.io.IOException;

/** Decodes image bytes into a Bitmap, scaled to a given width when there is one. */
public final class BitmapConverter implements ResponseConverter {
  private final int size;
  private final boolean capped;
  private final boolean forMemoryCache;
  private final Bitmap.Config preferredFormat;

  public BitmapConverter(boolean forMemoryCache) {
    this(0, false, forMemoryCache, null);
  }

  /**
   * size is the width wanted (0 keeps the image's own); a capped size only ever shrinks. A bitmap
   * for a memory cache is first decoded at a power-of-two fraction no smaller than size, to spend
   * less memory on the way.
   */
  public BitmapConverter(int size, boolean capped, boolean forMemoryCache,
      Bitmap.Config preferredFormat) {
    this.size = size;
    this.capped = capped;
    this.forMemoryCache = forMemoryCache;
    this.preferredFormat = preferredFormat;
  }

  @Override
  public Object convert(Object response) throws Exception {
    byte[] data = (byte[]) response;
    BitmapFactory.Options options = new BitmapFactory.Options();
    if (preferredFormat != null) {
      options.inPreferredConfig = preferredFormat;
    }
    if (forMemoryCache && size > 0) {
      // The first pass reads only the dimensions into options and allocates no pixels.
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeByteArray(data, 0, data.length, options);
      options.inJustDecodeBounds = false;
      options.inSampleSize = 1;
      // Doubles the sample size while one more halving still leaves at least size pixels. For a
      // 1000-pixel-wide image and size 200, the loop stops at 4 and decodes about 250 pixels wide
      // before the final scale.
      while (options.outWidth / (options.inSampleSize * 2) >= size) {
        options.inSampleSize *= 2;
      }
    }
    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
    // decodeByteArray returns null for bytes it cannot decode.
    if (bitmap == null) {
      throw new IOException("Cannot decode image of " + data.length + " bytes");
    }
    int width = bitmap.getWidth();
    // No target, an exact fit, or a capped target wider than the image returns the decoded bitmap
    // unchanged.
    if (size <= 0 || width == size || (capped && width < size)) {
      return bitmap;
    }
    // The height keeps the aspect ratio through integer division, with a floor of 1: a 250x150
    // bitmap scaled to 200 becomes 200x120.
    return Bitmap.createScaledBitmap(bitmap, size, Math.max(1, bitmap.getHeight() * size / width),
        true);
  }
}

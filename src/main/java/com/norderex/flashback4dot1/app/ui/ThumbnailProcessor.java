/*
 * Center-crops a response bitmap to the aspect ratio of the playlist thumbnail dimensions, then
 * scales it to exactly that pixel size. The target width and height are read once from resources
 * when the object is built.
 */
package com.norderex.flashback4dot1.app.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.converter.ResponseConverter;

/** Crops a thumbnail to the playlist thumbnail's shape and scales it to its size. */
public final class ThumbnailProcessor implements ResponseConverter {
  /**
   * Target size in pixels; both must be non-zero, because convert divides by each.
   */
  private final int width;
  private final int height;

  public ThumbnailProcessor(Resources resources) {
    width = resources.getDimensionPixelSize(R.dimen.playlist_thumbnail_width);
    height = resources.getDimensionPixelSize(R.dimen.playlist_thumbnail_height);
  }

  /** Takes the middle of the bitmap with the wanted aspect ratio. */
  @Override
  public Object convert(Object response) {
    Bitmap bitmap = (Bitmap) response;
    // Only one side is ever cut. For example, with a 160x90 target and a 480x360 bitmap, cropWidth
    // = min(480, 360*160/90 = 640) = 480 and cropHeight = min(360, 480*90/160 = 270) = 270.
    int cropWidth = Math.min(bitmap.getWidth(), bitmap.getHeight() * width / height);
    int cropHeight = Math.min(bitmap.getHeight(), bitmap.getWidth() * height / width);
    // Halving the slack centers the crop. In the 480x360 example the crop starts at (0, 45).
    Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cropWidth) / 2,
        (bitmap.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
    // Filtering smooths the downscale. The result is always width x height, whatever the input
    // size.
    return Bitmap.createScaledBitmap(cropped, width, height, true);
  }
}

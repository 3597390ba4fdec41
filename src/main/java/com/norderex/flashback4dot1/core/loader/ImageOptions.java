/*
 * Holds the sizes, cap flags and bitmap formats that ImageLoader uses to build its sized
 * pipelines. Width and height each have their own cap flag and format, and there is a separate
 * preview size.
 */
package com.norderex.flashback4dot1.core.loader;

import android.graphics.Bitmap;

public final class ImageOptions {
    public final int width;
    public final int height;
    public final boolean widthCapped;
    public final boolean heightCapped;
    public final Bitmap.Config widthConfig;
    public final Bitmap.Config heightConfig;
    public final int previewSize;

    public ImageOptions(int width, int height, int previewSize, boolean isFW, boolean isFH) {
        // The public constructor passes no bitmap formats.
        this(width, height, previewSize, isFW, isFH, null, null);
    }

    private ImageOptions(int width, int height, int previewSize, boolean isFW, boolean isFH, Bitmap.Config wconfig,
            Bitmap.Config hconfig) {
        this.width = width;
        this.height = height;
        widthCapped = isFW;
        heightCapped = isFH;
        widthConfig= null;
        heightConfig = null;
        this.previewSize = previewSize;
    }
}

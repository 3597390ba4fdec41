/*
 * Builds several image request pipelines over one shared path for raw data and serves each image
 * size from its own pipeline. Raw data passes through a memory cache of two hours and, when a disk
 * cache directory exists, a disk cache of seven days. A converter then decodes it to a bitmap on
 * the CPU executor. Most sized pipelines keep decoded bitmaps in memory for two hours. Thumbnails
 * use a separate raw path with a bounded cache. Cache sizes depend on whether the layout is
 * two-pane.
 */
package com.norderex.flashback4dot1.core.loader;

import android.graphics.Bitmap;
import android.net.Uri;

import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncRequestQueue;
import com.norderex.flashback4dot1.core.async.BitmapRequester;
import com.norderex.flashback4dot1.core.async.Requesters;
import com.norderex.flashback4dot1.core.cache.BoundedCache;
import com.norderex.flashback4dot1.core.cache.MemoryCache;
import com.norderex.flashback4dot1.core.converter.http.BitmapConverter;
import com.norderex.flashback4dot1.core.converter.http.VideoInfoConverter;
import com.norderex.flashback4dot1.core.utils.CacheDirectory;
import com.norderex.flashback4dot1.core.utils.Preconditions;

import java.util.concurrent.Executor;

import org.apache.http.client.HttpClient;

public final class ImageLoader extends AbstractCachingLoader implements ImageClient
{
    private final Executor cpuExecutor;
    /**
     * Size of the caches in front of the raw data: the shared memory cache and the thumbnail
     * data's bounded cache.
     */
    private final int memoryCacheSize;
    /**
     * Size of the caches in front of decoded bitmaps: the thumbnail cache and each memory-cached
     * sized pipeline.
     */
    private final int diskCacheSize;
    /**
     * Shared raw-data path that every pipeline built by buildRequester decodes from.
     */
    private final AsyncRequestQueue baseRequester;
    private final AsyncRequestQueue thumbnailLoader;
    private final AsyncRequestQueue smallCroppedLoader;
    private final AsyncRequestQueue smallUncroppedLoader;
    private final AsyncRequestQueue largeCroppedLoader;
    private final AsyncRequestQueue largeUncroppedLoader;
    private final AsyncRequestQueue fullSizeLoader;
    private final AsyncRequestQueue previewLoader;

    private ImageLoader(Executor fetchExecutor, Executor cpuExecutor, HttpClient httpClient,
            String cachePath, CacheDirectory cacheDir, ImageOptions imageOptions,
            int memoryCacheSize, int diskCacheSize)
    {
        super(fetchExecutor, httpClient, cachePath, cacheDir);
        this.cpuExecutor = Preconditions.checkNotNull(cpuExecutor, "cpu executor can't be null");
        this.memoryCacheSize = memoryCacheSize;
        this.diskCacheSize = diskCacheSize;

        VideoInfoConverter converter = new VideoInfoConverter();
        MemoryCache memoryCache = newMemoryCache(this.memoryCacheSize);
        AsyncRequestQueue csRequester = newHttpRequester(requestConverter, converter);
        // The memory cache sits in front of the disk cache, so a memory hit never touches the
        // disk. Without a disk directory, the memory cache wraps the HTTP requester directly.
        // 604800000 ms is seven days and 7200000 ms is two hours.
        baseRequester = newCachingRequester(memoryCache, diskCacheDirectory != null
                ? newCachingRequester(newDiskCache(), csRequester, 604800000L) : csRequester, 7200000L);

        VideoInfoConverter thumbnailDataConverter = new VideoInfoConverter();
        BoundedCache boundedCache = newBoundedCache(this.memoryCacheSize);
        AsyncRequestQueue thumbnailDataRequester = newHttpRequester(requestConverter, thumbnailDataConverter);
        // Thumbnails have their own raw path with the same layering, but in front of a bounded
        // cache rather than the shared memory cache.
        BitmapRequester bitmapRequester = newCachingRequester(boundedCache, diskCacheDirectory != null
                ? newCachingRequester(newDiskCache(), thumbnailDataRequester, 604800000L) : thumbnailDataRequester,
                7200000L);

        BitmapConverter thumbnailConverter = new BitmapConverter(true);
        // Decoded thumbnails are cached again, for two hours, in a bounded cache of diskCacheSize.
        thumbnailLoader = newCachingRequester(newBoundedCache(this.diskCacheSize),
                newAsyncRequester(Requesters.withConverter(bitmapRequester, thumbnailConverter, this.cpuExecutor)),
                7200000L);

        smallCroppedLoader = buildRequester(imageOptions.width, imageOptions.widthCapped, true,
                imageOptions.widthConfig);
        smallUncroppedLoader = buildRequester(imageOptions.height, imageOptions.heightCapped, true,
                imageOptions.heightConfig);
        largeCroppedLoader = buildRequester(imageOptions.width, imageOptions.widthCapped, false,
                imageOptions.widthConfig);
        largeUncroppedLoader = buildRequester(imageOptions.height, imageOptions.heightCapped, false,
                imageOptions.heightConfig);
        // Full-size images decode at a fixed 480, with no cap and no preferred format, and are
        // memory-cached.
        fullSizeLoader = buildRequester(480, false, true, null);
        previewLoader = buildRequester(imageOptions.previewSize, false, true, null);
    }

    public static ImageLoader create(Executor fetchExecutor, Executor cpuExecutor,
            HttpClient httpClient, String cachePath, CacheDirectory cacheDir,
            ImageOptions imageOptions, boolean twoPane)
    {
        Preconditions.checkNotNull(cachePath, "cachePath cannot be null");
        // Two-pane layouts get larger caches: 300 and 100, against 50 and 15 otherwise.
        int memoryCacheSize = twoPane ? 300 : 50;
        int diskCacheSize = twoPane ? 100 : 15;
        return new ImageLoader(fetchExecutor, cpuExecutor, httpClient, cachePath, cacheDir,
                imageOptions, memoryCacheSize, diskCacheSize);
    }

    @Override
    public final void loadImage(Uri content, AsyncCallback callback)
    {
        fullSizeLoader.request(content, callback);
    }

    @Override
    public final void loadThumbnail(Uri content, AsyncCallback callback)
    {
        thumbnailLoader.request(content, callback);
    }

    @Override
    public final void loadSmallCropped(Uri content, AsyncCallback callback)
    {
        smallCroppedLoader.request(content, callback);
    }

    @Override
    public final void loadSmallUncropped(Uri content, AsyncCallback callback)
    {
        smallUncroppedLoader.request(content, callback);
    }

    @Override
    public final void loadPreview(Uri content, AsyncCallback callback)
    {
        previewLoader.request(content, callback);
    }

    /**
     * Decodes from the shared baseRequester at the given size on the CPU executor. When
     * forMemoryCache is set, the decoded result is also cached in memory for two hours.
     */
    private AsyncRequestQueue buildRequester(int size, boolean capped, boolean forMemoryCache,
            Bitmap.Config preferredFormat)
    {
        BitmapConverter imageConverter = new BitmapConverter(size, capped,
                forMemoryCache, preferredFormat);
        AsyncRequestQueue imgRequester = newAsyncRequester(
                Requesters.withConverter(baseRequester, imageConverter, cpuExecutor));

        // Without this cache, each request decodes again from the raw data, which baseRequester
        // may still serve from its own caches.
        if (! forMemoryCache) {
            return imgRequester;
        }

        return newCachingRequester(newMemoryCache(this.diskCacheSize), imgRequester, 7200000L);
    }
}

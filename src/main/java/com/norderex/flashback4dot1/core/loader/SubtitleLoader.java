/*
 * Loads the list of subtitle tracks for a video, and the content of a single track, each through
 * its own pipeline. In each pipeline one converter both builds the request and parses the
 * response. Results are cached on disk for seven days when a disk directory exists, behind a
 * memory cache of size 20 kept for two hours.
 */
package com.norderex.flashback4dot1.core.loader;

import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncRequestQueue;
import com.norderex.flashback4dot1.core.cache.MemoryCache;
import com.norderex.flashback4dot1.core.converter.ResponseConverter;
import com.norderex.flashback4dot1.core.converter.http.SubtitleListConverter;
import com.norderex.flashback4dot1.core.converter.http.SubtitleTrackCallback;
import com.norderex.flashback4dot1.core.converter.http.SubtitleTrackConverter;
import com.norderex.flashback4dot1.core.model.SubtitleTrack;
import com.norderex.flashback4dot1.core.utils.CacheDirectory;
import com.norderex.flashback4dot1.core.utils.Preconditions;

import java.util.concurrent.Executor;

import org.apache.http.client.HttpClient;

public final class SubtitleLoader extends AbstractCachingLoader
        implements PlayerSettings {

    private final AsyncRequestQueue subtitleListLoader;
    private final AsyncRequestQueue subtitleTrackLoader;

    public SubtitleLoader(Executor fetchExecutor,
                          HttpClient httpClient, ResponseConverter converter,
                          String cachePath, CacheDirectory cacheDirectory) {
        super(fetchExecutor, httpClient, converter, cachePath, cacheDirectory);

        SubtitleListConverter subListConverter = new SubtitleListConverter();
        MemoryCache memoryCache = newMemoryCache(20);
        // The same converter object is passed as both the request converter and the response
        // converter.
        AsyncRequestQueue requester = newHttpRequester(subListConverter, subListConverter);
        // The disk cache is used only when the base class has a disk directory. Otherwise the HTTP
        // requester stands alone behind the memory cache.
        subtitleListLoader = newCachingRequester(memoryCache, newAsyncRequester(diskCacheDirectory != null
                ? newCachingRequester(newDiskCache(), requester, 604800000L) : requester), 7200000L);

        // Track conversion also receives the converter given to the constructor, through the
        // inherited responseConverter field.
        SubtitleTrackConverter trackConverter = new SubtitleTrackConverter(responseConverter);
        MemoryCache trackMemoryCache = newMemoryCache(20);
        AsyncRequestQueue trackRequester = newHttpRequester(trackConverter, trackConverter);
        subtitleTrackLoader = newCachingRequester(trackMemoryCache, newAsyncRequester(diskCacheDirectory != null
                ? newCachingRequester(newDiskCache(), trackRequester, 604800000L) : trackRequester), 7200000L);
    }

    @Override
    public final void loadSubtitleTrack(SubtitleTrack subtitleTrack, AsyncCallback callback) {
        // The track object itself is the request, so it must carry a videoId.
        Preconditions.checkNotEmpty(subtitleTrack.videoId, "subtitleTrack must have videoId set");
        subtitleTrackLoader.request(subtitleTrack, callback);
    }

    @Override
    public final void loadSubtitleList(String videoId, AsyncCallback callback) {
        Preconditions.checkNotEmpty(videoId, "videoId cannot be empty");
        // The videoId string is the request, and the caller's callback is reached through a
        // SubtitleTrackCallback wrapper.
        SubtitleTrackCallback c = new SubtitleTrackCallback(callback);
        subtitleListLoader.request(videoId, c);
    }
}

/*
 * Walks a fixed list of video ids and fetches each video the first time it is visited. The fetched
 * video and its request are stored in arrays indexed like the ids. seekTo delivers a cached video,
 * or null for an out-of-range target, at once; otherwise it calls fetchVideo. VideoLoadCallback
 * stores the result and re-runs seekTo with pendingIndex. While loading is set, further moves only
 * replace pendingIndex and do not start another fetch. The callback shares the instance lock.
 */
package com.norderex.flashback4dot1.core.async.paging;

import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.utils.Preconditions;

import java.util.List;

public final class VideoIdListNavigator implements IndexedNavigator {

    /**
     * Set while a fetch is out and a move waits for it. VideoLoadCallback clears it before it
     * resumes or reports.
     */
    boolean loading;

    private final List<String> videoIds;
    /**
     * Request that fetched each video, or null if that index has not been fetched.
     */
    final GDataRequest[] requests;
    private final GDataClient gdataClient;
    private final UserAuth auth;
    /**
     * Per-index cache of fetched videos. A null slot means the video has not been fetched yet.
     */
    final Video[] videos;
    private int currentIndex;
    private boolean previousAvailable;
    private boolean nextAvailable;
    private AsyncCallback callback;
    /**
     * Target of the waiting move. It stays -1 until the first fetch.
     */
    int pendingIndex;

    public VideoIdListNavigator(List<String> videoIds, GDataClient gdataClient, UserAuth auth, int startIndex)
    {
        this.gdataClient = Preconditions.checkNotNull(gdataClient, "gdataClient cannot be null");
        this.videoIds = Preconditions.checkNotNull(videoIds, "videoIds cannot be null");
        // A null auth makes fetchVideo use the public request.
        this.auth = auth;
        // An empty list accepts any start index. Otherwise the start must point at an existing id.
        Preconditions.checkArgument(startIndex >= 0 && startIndex < videoIds.size() || videoIds.size() == 0,
                (new StringBuilder()).append("startIndex=").append(startIndex).append(" must be >= 0 and < videoIds.size()=")
                        .append(videoIds.size()).toString());
        // For example, startIndex 2 gives 1, so the first moveToNext seeks to 2.
        currentIndex = startIndex - 1;
        videos = new Video[videoIds.size()];
        requests = new GDataRequest[videoIds.size()];
        pendingIndex = -1;
    }

    @Override
    public final void setCallback(AsyncCallback callback)
    {
        this.callback = Preconditions.checkNotNull(callback);
    }

    @Override
    public final synchronized void moveToNext()
    {
        Preconditions.checkNotNull(callback, "call setCallback() first");
        seekTo(currentIndex + 1);
    }

    @Override
    public final synchronized void moveToPrevious()
    {
        Preconditions.checkNotNull(callback, "call setCallback() first");
        seekTo(currentIndex - 1);
    }

    @Override
    public final synchronized void reload()
    {
        Preconditions.checkNotNull(callback, "call setCallback() first");
        seekTo(currentIndex);
    }

    @Override
    public final synchronized boolean hasNext()
    {
        return nextAvailable;
    }

    @Override
    public final synchronized boolean hasPrevious()
    {
        return previousAvailable;
    }

    @Override
    public final synchronized int getIndex()
    {
        return currentIndex;
    }

    synchronized void seekTo(int index)
    {
        GDataRequest request = null;
        boolean indexInBounds = false;
        index = Math.max(index, -1);
        if (index >= 0 && index < videoIds.size())
        {
            indexInBounds = true;
        }
        boolean hasPrevious = index > 0;
        // hasNext is derived from the id list rather than the cache, so it is known before any
        // fetch.
        boolean hasNext = index + 1 < videoIds.size();
        Video video = null;
        if (indexInBounds)
        {
            video = videos[index];
        }
        if (indexInBounds)
        {
            request = requests[index];
        }
        // Out-of-range targets such as -1 or videoIds.size() deliver null without fetching.
        if (video == null && indexInBounds)
        {
            fetchVideo(index);
        } else
        {
            currentIndex = index;
            deliver(video, request, hasPrevious, hasNext);
        }
    }

    private synchronized void fetchVideo(int i)
    {
        // The target is updated even while a fetch is out. That fetch is for the earlier index,
        // and its callback then seeks to this newer target.
        pendingIndex = i;
        // When loading is already set, no new request goes out. The earlier fetch's callback
        // carries the move forward.
        if (!loading)
        {
            loading = true;
            if (auth != null)
            {
                gdataClient.requestVideo((String)videoIds.get(i), auth, new VideoLoadCallback(this, i));
            } else
            {
                gdataClient.requestPublicVideo((String)videoIds.get(i), new VideoLoadCallback(this, i));
            }
        }
    }

    private synchronized void deliver(Video video, GDataRequest request, boolean hasPrevious, boolean hasNext)
    {
        previousAvailable = hasPrevious;
        nextAvailable = hasNext;
        callback.onSuccess(request, video);
    }

    /**
     * Moves currentIndex to the failed index, so reload retries it. Neighbours are reported
     * exactly as they would be for a success there.
     */
    synchronized void onLoadError(int i, GDataRequest request, Exception exception)
    {
        previousAvailable = i > 0;
        nextAvailable = i + 1 < videoIds.size();
        currentIndex = i;
        callback.onError(request, exception);
    }

    @Override
    public final synchronized void cancelPending()
    {
        // A fetch that is already out still caches its video, but its callback will neither
        // deliver nor report an error.
        loading = false;
    }
}

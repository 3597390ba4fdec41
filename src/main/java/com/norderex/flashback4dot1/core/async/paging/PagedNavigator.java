/*
 * Walks a feed that arrives in pages. Every entry fetched so far is kept in one list, and the next
 * page is requested only when a move would land on or past the last known entry. seekTo either
 * delivers at once or calls fetchPage. PageLoadCallback then appends the page and re-runs seekTo
 * with the remembered pendingIndex. The instance lock guards the shared state, and the callback
 * takes the same lock. hasNext and hasPrevious read atomic flags without locking.
 */
package com.norderex.flashback4dot1.core.async.paging;

import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncRequestQueue;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PagedNavigator implements IndexedNavigator {

    private final AsyncRequestQueue requester;
    private final GDataRequest initialRequest;
    /**
     * Entries of all pages loaded so far, in feed order. PageLoadCallback appends to this list.
     */
    final List entries;
    /**
     * Request of the most recently loaded page. It is passed to the callback with each result and
     * each error.
     */
    GDataRequest currentRequest;
    /**
     * Request for the next page, or null once paging has ended.
     */
    GDataRequest nextRequest;
    private int currentIndex;
    private final AtomicBoolean hasNextFlag;
    private final AtomicBoolean hasPreviousFlag;
    private AsyncCallback callback;
    private AsyncCallback pageCallback;
    /**
     * True while a move waits for a page. It is cleared on delivery, on error and by
     * cancelPending.
     */
    boolean loading;
    /** A page request is out. cancelPending() leaves it set, so the page is not asked for twice. */
    boolean fetching;
    /**
     * Target of the waiting move, which is replayed once the page arrives.
     */
    int pendingIndex;

    public PagedNavigator(AsyncRequestQueue requester, GDataRequest request, int startIndex)
    {
        initialRequest = Preconditions.checkNotNull(request, "initialRequest cannot be null");
        // The first page is fetched with the initial request itself.
        nextRequest = request;
        this.requester = Preconditions.checkNotNull(requester, "requester cannot be null");
        Preconditions.checkArgument(startIndex >= 0, (new StringBuilder()).append("startIndex=").append(startIndex).append(" must be >= 0").toString());
        // Starts one before the start index so that the first moveToNext lands on startIndex. For
        // example, startIndex 0 gives -1, and moveToNext then calls seekTo(0).
        currentIndex = startIndex - 1;
        entries = new ArrayList();
        hasNextFlag = new AtomicBoolean();
        hasPreviousFlag = new AtomicBoolean();
        pageCallback = new PageLoadCallback(this);
    }

    @Override
    public final void setCallback(AsyncCallback callback)
    {
        this.callback = Preconditions.checkNotNull(callback, "callback cannot be null");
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
    public final boolean hasNext()
    {
        return hasNextFlag.get();
    }

    @Override
    public final boolean hasPrevious()
    {
        return hasPreviousFlag.get();
    }

    @Override
    public final synchronized int getIndex()
    {
        return currentIndex;
    }

    synchronized void seekTo(int i)
    {
        boolean indexInBounds = false;
        // Targets below -1 are clamped to -1. Moving back from -1 therefore stays there and
        // delivers a null video.
        i = Math.max(i, -1);
        if (i >= 0 && i < entries.size())
        {
            indexInBounds = true;
        }
        boolean hasPrevious = i > 0;
        boolean hasNext = i + 1 < entries.size();
        Video video;
        if (indexInBounds)
        {
            video = (Video) entries.get(i);
        } else
        {
            video = null;
        }
        // Delivers when a later entry is already held or no page remains. Otherwise a page is
        // fetched first. Example: with 20 entries and a next page, seekTo(19) fetches, because 19
        // + 1 < 20 is false, even though entry 19 is present.
        if (hasNext || nextRequest == null)
        {
            currentIndex = i;
            deliver(video, hasPrevious, hasNext);
        } else
        {
            fetchPage(i);
        }
    }

    private synchronized void fetchPage(int i)
    {
        // seekTo calls this only when nextRequest is set.
        Preconditions.checkState(nextRequest != null, "there is no next page");
        // If a fetch is already out, only the target changes. The newest move wins, and the page
        // is requested once.
        pendingIndex = i;
        loading = true;
        if (!fetching)
        {
            fetching = true;
            requester.request(nextRequest, pageCallback);
        }
    }

    private synchronized void deliver(Video video, boolean hasPrevious, boolean hasNext)
    {
        loading = false;
        hasPreviousFlag.set(hasPrevious);
        hasNextFlag.set(hasNext);
        // The callback receives null for the video when the target lies outside the loaded
        // entries.
        callback.onSuccess(currentRequest, video);
    }

    synchronized void deliverError(Exception exception)
    {
        fetching = false;
        loading = false;
        callback.onError(currentRequest, exception);
    }

    @Override
    public final synchronized void cancelPending()
    {
        // Only drops the waiting move. A page request that is already out still completes, and its
        // entries are kept.
        loading = false;
    }
}

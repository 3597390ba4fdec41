/*
 * Takes the result of one page fetch for a PagedNavigator and folds it into the navigator's state
 * while holding the navigator's lock.
 */
package com.norderex.flashback4dot1.core.async.paging;

import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.model.Page;

final class PageLoadCallback implements AsyncCallback {
    final PagedNavigator owner;

    PageLoadCallback(PagedNavigator navigator) {
        owner = navigator;
    }

    @Override
    public final void onError(Object request, Exception exception)
    {
        // Errors go straight to the owner, which clears both the fetching flag and the loading
        // flag before it reports.
        owner.deliverError(exception);
    }

    @Override
    public final void onSuccess(Object gdataRequest, Object result)
    {
        GDataRequest request = (GDataRequest) gdataRequest;
        Page page = (Page)result;
        synchronized (owner)
        {
            owner.fetching = false;
            // New entries are appended at the end, so the indexes of entries already held stay
            // valid.
            owner.entries.addAll(page.entries);
                owner.currentRequest = request;
                // An empty page, or a page with no next link, ends paging. A null nextRequest then
                // makes seekTo deliver rather than fetch again.
                if (!page.entries.isEmpty() && page.nextUri != null)
                {
                    owner.nextRequest = GDataRequest.withUri(page.nextUri, owner.nextRequest);
                } else
                {
                    owner.nextRequest = null;
                }
                // The owner resumes only a move that is still waiting. After cancelPending the
                // page is stored, but nothing is delivered.
                if (owner.loading)
                {
                    owner.loading = false;
                    // If the waiting target is still at or past the last entry and more pages
                    // exist, this seekTo fetches again. One move can therefore pass through
                    // several pages.
                    owner.seekTo(owner.pendingIndex);
                }
        }
    }
}

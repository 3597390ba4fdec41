/*
 * Turns a search result page into a play queue for WatchActivity. The id of each Video in the
 * page's entries, in iteration order, goes to playVideos together with the UserAuth given at
 * construction. Errors from the request are converted to a message by the error helper and passed
 * to handleError.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.L;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.model.Page;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.model.Video;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

final class SearchResultCallback implements AsyncCallback {
    final WatchActivity activity;
    private final UserAuth userAuth;
    
    @Override
    public final void onError(Object request, Exception exception) {
        activity.handleError(activity.errorHelper.errorMessage(exception));
    }

    @Override
    public final void onSuccess(Object request, Object result) {
        List list;
        Page page = (Page) result;
        // A page with no entries counts as empty: error toast, finish, and return before
        // playVideos.
        if (page.entries.isEmpty()) {
            L.log("empty search result");
            activity.errorHelper.showError(R.string.error_generic);
            activity.finish();
            return;
        }
        list = new LinkedList();
        Iterator it = page.entries.iterator();
        while (it.hasNext()) {
            // Each entry must be a Video; any other type fails with ClassCastException.
            list.add(((Video) it.next()).id);
        }
        // The other arguments are null or 0, the same call that ArtistTapeCallback makes with its
        // id list.
        activity.playVideos(userAuth, null, list, null, 0);
    }

    public SearchResultCallback(WatchActivity watchActivity, UserAuth userAuth) {
        this.activity = watchActivity;
        this.userAuth = userAuth;
    }
}

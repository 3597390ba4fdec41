package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.content.Intent;

import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.model.Page;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.model.Video;

import java.util.LinkedList;
import java.util.List;

/**
 * Receives the result of a page load.
 */
final class PageLoadCallback implements AsyncCallback {

    final WatchController owner;
    private final Intent intent;
    private final UserAuth auth;

    public PageLoadCallback(WatchController owner, Intent intent, UserAuth auth) {
        this.owner = owner;
        this.intent = intent;
        this.auth = auth;
    }

    @Override
    public void onError(Object request, Exception exception) {
        // A failed page load falls back to loading from the original intent's extras instead of
        // reporting the error; without its search action, so that the search is not sent again.
        owner.loadFromIntent(new Intent(intent).setAction(null), auth);
    }

    @Override
    public void onSuccess(Object request, Object response) {
        Page feed = (Page) response;
        // Only elementsPerPage is checked, not the entry count. Zero falls back to the intent's
        // extras.
        if (feed.elementsPerPage > 0) {
            List<String> videoIds = new LinkedList<String>();
            // The cast assumes entries holds Video objects. Ids keep entry order, so entries a, b,
            // c give the list [a, b, c].
            for (Video video : (List<Video>) feed.entries) {
                videoIds.add(video.id);
            }
            owner.loadVideos(auth, null, videoIds, null, 0, null);
        } else {
            owner.loadFromIntent(new Intent(intent).setAction(null), auth);
        }
    }
}

/*
 * Handles the reply to an artist-tape request for WatchActivity. An empty tape is logged, shown as
 * a generic error, and the activity is finished. Otherwise each tape entry's videoId is gathered
 * in iteration order and passed to playVideos with the UserAuth given at construction. Failures
 * are turned into a message by the error helper and passed to handleError.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.L;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.model.ArtistBundle;
import com.norderex.flashback4dot1.core.model.MusicVideo;
import com.norderex.flashback4dot1.core.model.UserAuth;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

final class ArtistTapeCallback implements AsyncCallback {
    final WatchActivity activity;
    private final UserAuth userAuth;

    @Override
    public final void onError(Object request, Exception exception) {
        activity.handleError(activity.errorHelper.errorMessage(exception));
    }

    @Override
    public final void onSuccess(Object request, Object result) {
        List list;
        ArtistBundle artistBundle = (ArtistBundle) result;
        // Returning right after finish keeps playVideos from being called on an activity that is
        // closing.
        if (artistBundle.artistTape.isEmpty()) {
            L.log("empty artist tape");
            activity.errorHelper.showError(R.string.error_generic);
            activity.finish();
            return;
        }
        list = new LinkedList();
        Iterator it = artistBundle.artistTape.iterator();
        while (it.hasNext()) {
            // Each tape entry must be a MusicVideo; any other type fails here with
            // ClassCastException.
            list.add(((MusicVideo) it.next()).videoId);
        }
        activity.playVideos(userAuth, null, list, null, 0);
    }

    public ArtistTapeCallback(WatchActivity watchActivity, UserAuth userAuth) {
        this.activity = watchActivity;
        this.userAuth = userAuth;
    }
}

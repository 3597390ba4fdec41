/*
 * Handles the result of a batch video request for an artist's tracks, reading and updating the
 * fields of its ArtistTracksOutline. On success it pairs each returned video with the track stored
 * under that video's id in tracksByVideoId, appends the pairs to the outline's adapter and shows
 * the status button. On error it shows a message that names the artist.
 */
package com.norderex.flashback4dot1.app.ui;

import android.util.Pair;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.model.BatchEntry;
import com.norderex.flashback4dot1.core.model.Video;

import java.util.LinkedList;
import java.util.List;

final class ArtistTracksCallback implements AsyncCallback {
    final ArtistTracksOutline outline;
    
    ArtistTracksCallback(ArtistTracksOutline outline) {
        this.outline = outline;
    }

    @Override
    public final void onError(Object request, Exception e) {
        String error = outline.context.getString(R.string.error_loading_artist_tracks, outline.artistName);
        outline.statusView.showError(error, true);
    }

    @Override
    public final void onSuccess(Object request, Object result) {
        List<BatchEntry> entryList = (List<BatchEntry>) result;
        List videoList = new LinkedList();
        Video video;
        for (BatchEntry entry : entryList) {
            video = (Video) entry.value;
            // Entries whose value is null are dropped, so the appended list can be shorter than
            // the batch.
            if (video != null) {
            	videoList.add(new Pair(outline.tracksByVideoId.get(video.id), video));
            }
        }
        
        outline.adapter.appendItems(videoList);
        outline.statusView.showButton();
    }
}

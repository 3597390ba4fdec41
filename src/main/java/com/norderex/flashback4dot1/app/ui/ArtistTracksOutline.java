/*
 * Shows a paged, headed section of the other videos by the artist of the video being watched. A
 * caller sets the playing track id and the artist name, then hands over the artist's tape.
 * setTracks keeps the eligible tracks by video id and asks the data client for all their videos at
 * once, and ArtistTracksCallback gets the answer. The status row shows loading, lets the user
 * retry the same request, and pages through the results via the paging adapter.
 */
package com.norderex.flashback4dot1.app.ui;

import android.app.Activity;
import android.content.Context;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.adapter.HeaderAdapter;
import com.norderex.flashback4dot1.app.adapter.PagingAdapter;
import com.norderex.flashback4dot1.app.adapter.TrackListAdapter;
import com.norderex.flashback4dot1.core.adapter.CompositeOutline;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.model.MusicVideo;
import com.norderex.flashback4dot1.core.utils.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The other tracks of the watched music video's artist, a page at a time: the artist's tape
 * less the track playing, with each track's video loaded in one batch.
 */
public final class ArtistTracksOutline extends CompositeOutline implements CommentPageListener {
  final Context context;
  final StatusViewHolder statusView;
  final TrackListAdapter adapter;
  /** The track of each video asked for, by video id. */
  final Map<String, MusicVideo> tracksByVideoId = new HashMap<String, MusicVideo>();
  String artistName;
  private final GDataClient gdataClient;
  private final PagingAdapter pagingAdapter;
  private final HeaderAdapter headerAdapter;
  private String trackId;

  public ArtistTracksOutline(Activity activity, GDataClient gdataClient,
      PagingAdapter pagingAdapter, HeaderAdapter headerAdapter, CompositeOutline bodyOutline,
      StatusViewHolder statusView) {
    super(headerAdapter, bodyOutline,
        WatchPagePresenter.createSectionSeparator(activity.getLayoutInflater()));
    this.context = activity;
    this.gdataClient = Preconditions.checkNotNull(gdataClient, "gdataClient cannot be null");
    this.pagingAdapter = Preconditions.checkNotNull(pagingAdapter, "pagingAdapter cannot be null");
    // The paging adapter must page a TrackListAdapter.
    this.adapter = (TrackListAdapter) pagingAdapter.getAdapter();
    this.headerAdapter = Preconditions.checkNotNull(headerAdapter, "headerAdapter cannot be null");
    this.statusView = Preconditions.checkNotNull(statusView, "statusView cannot be null");
    statusView.setListener(this);
  }

  /** The track playing, left out of the list; the tracks of an earlier video are dropped. */
  public void setTrackId(String trackId) {
    this.trackId = trackId;
    // Clearing here keeps the previous video's tracks from showing while the new tape loads.
    tracksByVideoId.clear();
    adapter.clear();
    statusView.showLoadingIcon();
  }

  public void setArtistName(String artistName) {
    this.artistName = artistName;
    headerAdapter.setLabel(context.getString(R.string.artist_tracks_label, artistName));
  }

  /** Lists the artist's tracks, except the one playing. */
  public void setTracks(List<MusicVideo> artistTape) {
    tracksByVideoId.clear();
    adapter.clear();
    for (MusicVideo track : artistTape) {
      // Tracks without a video can't be requested, and the playing track is left out; while no
      // trackId is set the second test skips nothing, and each track's trackId must not be null.
      if (track.videoId != null && !track.trackId.equals(trackId)) {
        // Two tracks with the same video id keep only the last one.
        tracksByVideoId.put(track.videoId, track);
      }
    }
    requestTracks();
  }

  private void requestTracks() {
    // With nothing to ask for, the whole section is hidden and no request is made.
    if (tracksByVideoId.isEmpty()) {
      setVisible(false);
      return;
    }
    statusView.showLoadingIcon();
    // The request gets its own copy of the ids, in the map's order, so later changes to the map
    // don't alter it.
    gdataClient.requestVideos(new ArrayList<String>(tracksByVideoId.keySet()),
        AsyncCallbacks.forActivity((Activity) context, new ArtistTracksCallback(this)));
  }

  public void setBodyVisible(boolean visible) {
    headerAdapter.setBodyVisible(visible);
  }

  /** Shows the next page of tracks; the button goes once all are shown. */
  @Override
  public void refresh() {
    pagingAdapter.showNextPage();
    // Once the last page is shown the status row goes, so its button can't ask for more.
    if (!pagingAdapter.hasMorePages()) {
      statusView.setVisible(false);
    }
  }

  @Override
  public void onRetryClicked() {
    requestTracks();
  }
}

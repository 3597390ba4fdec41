/*
 * Turns a click on a grid cell into opening that track's video from the watch page, after logging
 * the click.
 */
package com.norderex.flashback4dot1.app.ui;

import android.util.Pair;

import com.norderex.flashback4dot1.app.NavigationSource;
import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.adapter.GridAdapter;
import com.norderex.flashback4dot1.app.adapter.GridItemClickListener;
import com.norderex.flashback4dot1.app.adapter.TrackListAdapter;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.model.Video;

/** Plays a track of the artist clicked in the grid, and records the click. */
final class ArtistTrackClickHandler implements GridItemClickListener {
  private final TrackListAdapter trackAdapter;
  private final Analytics analytics;
  private final Navigator navigator;

  ArtistTrackClickHandler(TrackListAdapter trackAdapter, Analytics analytics,
      Navigator navigator) {
    this.trackAdapter = trackAdapter;
    this.analytics = analytics;
    this.navigator = navigator;
  }

  @Override
  public void onItemClick(GridAdapter sender, int position) {
    // Each item of the track adapter is a Pair whose second value is the Video; the position from
    // the grid indexes that adapter directly.
    Video video = (Video) ((Pair) trackAdapter.getItem(position)).second;
    // The click is logged under the related-videos category with the same position.
    analytics.logCategoryClick(Analytics.VideoCategory.RelatedVideos, position);
    navigator.openVideo(video.id, false, NavigationSource.WATCH_PAGE);
  }
}

/*
 * Handles a tap on a related video in the watch page grid. It logs the category click with the
 * tapped position and opens the video with the watch page as its source.
 */
package com.norderex.flashback4dot1.app.ui;

import com.norderex.flashback4dot1.app.NavigationSource;
import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.adapter.GridAdapter;
import com.norderex.flashback4dot1.app.adapter.GridItemClickListener;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.model.Video;

/** Plays a related video clicked in the grid, and records the click. */
final class RelatedVideoClickHandler implements GridItemClickListener {
  private final Analytics analytics;
  private final Navigator navigator;

  RelatedVideoClickHandler(Analytics analytics, Navigator navigator) {
    this.analytics = analytics;
    this.navigator = navigator;
  }

  @Override
  public void onItemClick(GridAdapter sender, int position) {
    // The item is cast to Video, so the grid is expected to hold only videos; analytics gets the
    // grid's own position.
    Video video = (Video) sender.getGridItem(position);
    analytics.logCategoryClick(Analytics.VideoCategory.RelatedVideos, position);
    navigator.openVideo(video.id, false, NavigationSource.WATCH_PAGE);
  }
}

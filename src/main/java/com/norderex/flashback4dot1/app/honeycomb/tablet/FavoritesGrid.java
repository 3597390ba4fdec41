/*
 * Video grid for the favorites card, built by MyChannelTabletController. It keeps VideoGrid's
 * loading and display and changes only what a tap does: the video's id and edit URI go to the
 * controller's navigator to open the unfavorite flow, tagged with the favorites referrer.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.app.Activity;
import android.view.View;

import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.Referrers;
import com.norderex.flashback4dot1.app.adapter.VideoAdapter;
import com.norderex.flashback4dot1.app.ui.VideoGrid;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.AsyncRequestQueue;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.loader.Referrer;
import com.norderex.flashback4dot1.core.loader.MusicClient;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.ui.CustomListView;

final class FavoritesGrid extends VideoGrid {
  final MyChannelTabletController controller;

  FavoritesGrid(MyChannelTabletController controller, Activity activity, Navigator navigator, CustomListView listView, VideoAdapter videoAdapter, AsyncRequestQueue videoRequestQueue, ImageClient imageClient, MusicClient musicClient, boolean numbered, Analytics analytics, Analytics.VideoCategory category, Referrer referrer, ErrorHelper errorHelper) {
    super(activity, navigator, listView, videoAdapter, videoRequestQueue, imageClient, musicClient, true, analytics, category, referrer, errorHelper);
    this.controller = controller;
  }

  @Override
  protected void onVideoClicked(View view, Video video, int position) {
    // Replaces the base click handling entirely, since the base onVideoClicked is never called
    // from here.
    controller.navigator.openUnfavorite(video.id, video.editUri, Referrers.MY_FAVORITES);
  }
}

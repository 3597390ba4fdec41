/*
 * Video list controller for the home carousel that reports back to its HomeController. After each
 * loaded page it refreshes the views and tells home.platformUtil that the feed was shown. Feed
 * completion is passed on to the base class only when the load succeeded.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.app.Activity;

import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.adapter.VideoAdapter;
import com.norderex.flashback4dot1.app.ui.VideoListController;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.Analytics.VideoCategory;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.AsyncRequestQueue;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.loader.Referrer;
import com.norderex.flashback4dot1.core.loader.MusicClient;
import com.norderex.flashback4dot1.core.ui.CustomListView;

import java.util.List;

final class HomeCarouselFeed extends VideoListController {

  final HomeController home;

  HomeCarouselFeed(HomeController home, Activity activity, Navigator navigator,
      CustomListView listView, VideoAdapter adapter, AsyncRequestQueue queue,
      ImageClient imageClient, MusicClient musicClient, Analytics analytics,
      VideoCategory category, Referrer referrer, ErrorHelper dataManager) {
    super(activity, navigator, listView, adapter, queue, imageClient,
        musicClient, analytics, category, referrer, dataManager);
    this.home = home;
  }

  @Override
  protected void onDataLoaded(GDataRequest req, List lastPage) {
    // The views are updated right after the base class handles the page, and only then is the
    // platform utility told that the feed is showing.
    super.onDataLoaded(req, lastPage);
    super.updateViews();
    home.platformUtil.onFeedShown(listView);
  }

  @Override
  protected void onFeedLoaded(String error, boolean isSearchRequest, boolean success) {
    // A failed load stops here, so the base class never receives its error string.
    if (success) {
      super.onFeedLoaded(error, isSearchRequest, success);
    }
  }
}

/*
 * Live event list controller that keeps only the events belonging to the live feed currently
 * selected in its TabletBrowseController. accept routes each item through isPlayable, which calls
 * TabletBrowseController.isInSelectedLiveFeed with the owner.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.app.Activity;

import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.honeycomb.ui.LiveEventAdapter;
import com.norderex.flashback4dot1.app.honeycomb.ui.LiveEventListController;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.Analytics.VideoCategory;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.loader.Referrer;
import com.norderex.flashback4dot1.core.model.LiveEvent;
import com.norderex.flashback4dot1.core.ui.CustomListView;

final class LiveEventFilter extends LiveEventListController {

  final TabletBrowseController owner;

  LiveEventFilter(TabletBrowseController owner, Activity activity, Navigator navigator,
      CustomListView listView, LiveEventAdapter adapter, GDataClient dataService,
      ErrorHelper dataManager, ImageClient imageClient, Analytics analytics, VideoCategory category,
      Referrer referrer) {
    super(activity, navigator, listView, adapter, dataService, dataManager, imageClient, analytics, category,
        referrer);
    this.owner = owner;
  }

  @Override
  public boolean accept(Object item) {
    return isPlayable((LiveEvent) item);
  }

  @Override
  public boolean isPlayable(LiveEvent event) {
    return TabletBrowseController.isInSelectedLiveFeed(owner, event);
  }
}

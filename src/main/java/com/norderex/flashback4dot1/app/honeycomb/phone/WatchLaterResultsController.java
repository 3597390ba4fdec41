/*
 * Drives the Watch Later video list. VideoListController does the loading and display, and after
 * each load the controller's events are handed to PrefetchService.requestPrefetch.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.app.Activity;

import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.prefetch.PrefetchService;
import com.norderex.flashback4dot1.app.ui.VideoListController;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.Analytics.VideoCategory;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.adapter.EventAdapter;
import com.norderex.flashback4dot1.core.async.AsyncRequestQueue;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.loader.Referrer;
import com.norderex.flashback4dot1.core.ui.CustomListView;

import java.util.List;

final class WatchLaterResultsController extends VideoListController {
    /**
     * The owning WatchLaterActivity, kept apart from the plain Activity argument that goes to the
     * superclass.
     */
    final WatchLaterActivity watchLaterActivity;

    WatchLaterResultsController(final WatchLaterActivity watchLaterActivity, Activity activity, CustomListView list,
                                EventAdapter adapter, AsyncRequestQueue loader, ErrorHelper errorHelper,
                                boolean singleColumn, Navigator navigator, boolean secondFlag, Referrer referrer, Analytics stats,
                                VideoCategory category) {
        // Both boolean flags reach the superclass as true, whatever singleColumn and secondFlag
        // hold.
        super(activity, list, adapter, loader, errorHelper, true, navigator, true, referrer, stats, category);
        this.watchLaterActivity = watchLaterActivity;
    }

    @Override
    protected final void onDataLoaded(GDataRequest request, List data) {
        // The superclass handles the loaded data first, and the prefetch request follows, the same
        // order FeedAdapterCallbacks uses.
        super.onDataLoaded(request, data);
        PrefetchService.requestPrefetch(events);
    }
}

package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.app.Activity;

import com.norderex.flashback4dot1.app.Referrers;
import com.norderex.flashback4dot1.app.prefetch.PrefetchService;
import com.norderex.flashback4dot1.app.ui.BaseEventListController;
import com.norderex.flashback4dot1.core.Analytics.VideoCategory;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.adapter.EventAdapter;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.Referrer;
import com.norderex.flashback4dot1.core.model.Event;
import com.norderex.flashback4dot1.core.ui.CustomListView;

import java.util.List;

/**
 * The Class FeedAdapterCallbacks.
 */
final class FeedAdapterCallbacks extends BaseEventListController {

    /** The feed layer. */
    final TheFeedLayer feedLayer;

    /**
     * Instantiates a new callbacks.
     * 
     * @param theFeedLayer the feed layer
     * @param activity the activity
     * @param list the list view
     * @param adapter the adapter
     * @param dataClient the data client
     * @param errorHelper the error helper
     * @param singleColumn ignored, the controller is always created with {@code true}
     */
    FeedAdapterCallbacks(TheFeedLayer theFeedLayer, Activity activity,
            CustomListView list, EventAdapter adapter,
            GDataClient dataClient, ErrorHelper errorHelper, boolean singleColumn) {
        // Always passes true to the base class, whatever value singleColumn has.
        super(activity, list, adapter, dataClient, errorHelper, true);
        feedLayer = theFeedLayer;
    }

    @Override
    protected final void onDataLoaded(GDataRequest request, List data) {
        super.onDataLoaded(request, data);
        // Takes the promo away and brings the list back into view after showPromo has hidden it.
        feedLayer.hidePromo();
        // Runs after the base class has handled the data, then hands the current events to the
        // platform util and the prefetch service.
        feedLayer.platformUtil.onContentLoaded(events);
        PrefetchService.requestPrefetch(events);
    }

    @Override
    protected final void onLoaded() {
        super.onLoaded();
        // The promo stands in for a feed that came back empty (it hides the list). The flag must
        // be set before showPromo, which does nothing while it is false; it stays set, so later
        // configuration changes show the promo again until a load brings items.
        if (getItemCount() == 0) {
            feedLayer.promoShown = true;
            feedLayer.showPromo();
        }
    }

    @Override
    public final boolean isAcceptedEvent(Event event) {
        // The filter lives on the layer and is reset only when the all-activity feed is set up.
        return feedLayer.feedFilter.accept(event);
    }

    @Override
    public final void onEventClicked(Event event, int position) {
        // A video event with no target video is ignored; no analytics event is sent and no
        // navigation happens.
        if (event.targetIsVideo()) {
            if (event.targetVideo != null) {
                feedLayer.analytics.logCategoryClick(VideoCategory.HomeFeed,
                        position);
                Referrer from;
                // Recommended and uploaded videos get their own referrers; every other action is
                // reported as a generic feed event.
                switch (event.action) {
                    case VIDEO_RECOMMENDED:
                        from = Referrers.FEED_RECOMMENDATION;
                        break;
                    case VIDEO_UPLOADED:
                        from = Referrers.FEED_UPLOAD;
                        break;
                    default:
                        from = Referrers.FEED_EVENT;
                }
                feedLayer.navigator.openVideo(event.target, false, from);
            }
        } else {
            // Non-video targets open without an analytics event.
            feedLayer.navigator.openChannel(event.target);
        }
    }
}

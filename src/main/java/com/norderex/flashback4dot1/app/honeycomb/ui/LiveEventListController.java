/*
 * Loads live events into a LiveEventAdapter, keeps only playable ones, opens the watch screen on a
 * row click, and fetches a thumbnail for each loaded event. An event with its own thumbnail URI
 * loads that image. An event without one, or whose image fails, joins a per-owner group that loads
 * the owner's profile and then its profile image once for all of that owner's events. The two
 * pending maps, keyed by owner, are shared with OwnerProfileCallback and OwnerThumbnailCallback,
 * which move an owner from the profile map to the thumbnail map and remove it when done.
 */
package com.norderex.flashback4dot1.app.honeycomb.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.Analytics.VideoCategory;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.loader.Referrer;
import com.norderex.flashback4dot1.core.model.LiveEvent;
import com.norderex.flashback4dot1.core.utils.Preconditions;
import com.norderex.flashback4dot1.core.ui.CustomListView;
import com.norderex.flashback4dot1.core.ui.BaseEventList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads a LiveEventAdapter. Handles clicks on LiveEvent entries.
 */
@Deprecated
public class LiveEventListController extends BaseEventList implements AdapterView.OnItemClickListener {
    private final Navigator navigator;
    private final Analytics analytics;
    private final VideoCategory logCategory;
    private final Referrer referrer;

    final LiveEventAdapter adapter;
    private final GDataClient gdataClient;
    final ImageClient imageClient;

    /**
     * Maps an owner to the OwnerProfileCallback whose profile request is still in flight.
     */
    final Map pendingProfiles;
    /**
     * Maps an owner to the OwnerThumbnailCallback whose profile image is loading. An owner is in
     * at most one of the two maps at a time.
     */
    final Map pendingThumbnails;

    @Override
    public boolean accept(Object o) {
        // Each loaded object is cast to LiveEvent, so the loaded data must hold only live events.
        return isPlayable((LiveEvent) o);
    }

    public LiveEventListController(Activity activity, Navigator navigator, CustomListView listView,
                                   LiveEventAdapter adapter, GDataClient gdataClient,
                                   ErrorHelper errorHelper, ImageClient imageClient,
                                   Analytics analytics, VideoCategory logCategory,
                                   Referrer referrer) {
        super(activity, listView, adapter, gdataClient.getRequester(), errorHelper);

        this.navigator = Preconditions.checkNotNull(navigator, "navigation may not be null");
        this.analytics = Preconditions.checkNotNull(analytics, "analytics may not be null");
        this.adapter = adapter;
        this.gdataClient = Preconditions.checkNotNull(gdataClient, "gdataClient may not be null");
        this.imageClient = Preconditions.checkNotNull(imageClient, "imageClient may not be null");
        listView.setOnItemClickListener(this);

        this.logCategory = Preconditions.checkNotNull(logCategory, "logCategory may not be null");
        this.referrer = Preconditions.checkNotNull(referrer, "referrer may not be null");

        this.pendingProfiles = new HashMap();
        this.pendingThumbnails = new HashMap();
    }

    /** The activity the callbacks are delivered on (BaseEventList keeps it protected). */
    final Activity callbackActivity() {
        return callbackListener;
    }

    /** Whether an entry is playable. */
    public boolean isPlayable(LiveEvent event) {
        return event.isPlayable();
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        // The item is read through the list view's own adapter; a null item neither logs nor
        // navigates.
        LiveEvent event = (LiveEvent) adapterView.getAdapter().getItem(position);
        if (event != null) {
            analytics.logCategoryClick(logCategory, position);
            navigator.openVideo(event.video.id, false, referrer);
        }
    }

    @Override
    protected final void onDataLoaded(GDataRequest request, final List data) {
        for (Object o : data) {
            final LiveEvent entry = (LiveEvent) o;

            // Each event is marked loading before its request starts; a callback later replaces
            // that with a bitmap or a failure mark.
            adapter.markLoading(entry.selfUri);
            if (entry.video.thumbnailUri == null) {
                addToOwnerGroup(entry);
            } else {
                imageClient.loadImage(entry.video.thumbnailUri,
                        AsyncCallbacks.forActivity(callbackListener, new EventThumbnailCallback(this, entry)));
            }
        }
    }

    /**
     * Joins an event to its owner's shared thumbnail load and starts the profile request only for
     * the first waiting event of that owner. For example, three events by one owner without
     * thumbnails produce one profile request and then one image load, and all three get the same
     * bitmap.
     */
    final void addToOwnerGroup(LiveEvent event) {
        final String owner = event.video.owner;
        OwnerThumbnailCallback downloadThumbnailCallback =
                (OwnerThumbnailCallback) pendingThumbnails.get(owner);
        // The thumbnail map is checked first because an owner moves there once its profile
        // arrives. The set added to here is the same one the profile callback handed on.
        if (downloadThumbnailCallback != null) {
            // The owner's thumbnail is already loading.
            downloadThumbnailCallback.events.add(event);
        } else {
            OwnerProfileCallback downloadProfileCallback =
                    (OwnerProfileCallback) pendingProfiles.get(owner);
            if (downloadProfileCallback == null) {
                // We haven't started loading the user profile yet.
                downloadProfileCallback = new OwnerProfileCallback(this, owner, event);
                // The new callback is stored before the request starts, so an event handled before
                // the response joins it instead of sending a second request.
                pendingProfiles.put(owner, downloadProfileCallback);

                gdataClient.requestUserProfile(owner,
                        AsyncCallbacks.forActivity(callbackListener, downloadProfileCallback));
            } else {
                // Wait for the channel profile to load.
                downloadProfileCallback.events.add(event);
            }
        }
    }
}

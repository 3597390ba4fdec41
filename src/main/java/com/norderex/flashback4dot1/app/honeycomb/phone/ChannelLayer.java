/*
 * Shows a subscribed channel in the phone home. The title comes from the subscription, and the
 * username is the last path segment of its channel URI. The base class asks for one adapter per
 * list. Each factory method builds that adapter, wraps it in a controller that is initialized and
 * immediately loads the channel's uploads or activity feed, and returns the adapter to the base.
 * onCreate then shows the uploads.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.Referrers;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.adapter.AdapterFactories;
import com.norderex.flashback4dot1.app.adapter.CompositeListAdapter;
import com.norderex.flashback4dot1.app.adapter.CompositeRendererFactory;
import com.norderex.flashback4dot1.app.adapter.EventRendererFactory;
import com.norderex.flashback4dot1.app.adapter.ThumbnailRendererFactory;
import com.norderex.flashback4dot1.app.adapter.VideoItemFactory;
import com.norderex.flashback4dot1.app.adapter.VideoThumbnailFactory;
import com.norderex.flashback4dot1.app.ui.EventVideoClickListener;
import com.norderex.flashback4dot1.app.ui.VideoListController;
import com.norderex.flashback4dot1.core.Analytics.VideoCategory;
import com.norderex.flashback4dot1.core.adapter.EventAdapter;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.model.Subscription;
import com.norderex.flashback4dot1.core.ui.BaseEventList;
import com.norderex.flashback4dot1.core.ui.PagedListView;

/** A subscribed channel in the phone home: its uploads, or all its activity. */
final class ChannelLayer extends UploadsEventsLayer {
  private final Subscription subscription;
  private final String username;
  private final YouTubeApplication app;
  private final Navigator navigator;

  ChannelLayer(YouTubeActivity activity, Subscription subscription) {
    super(activity);
    this.subscription = subscription;
    // For example, a channel URI whose path ends in users/abc gives the username "abc" for both
    // feed requests.
    this.username = subscription.channelUri.getLastPathSegment();
    this.app = (YouTubeApplication) activity.getApplication();
    this.navigator = activity.getNavigator();
  }

  /** The uploads are shown first, as the spinner's first entry says. */
  @Override
  public void onCreate() {
    // The base sets up its lists first, and only then are the uploads chosen as the one shown.
    super.onCreate();
    showUploads();
  }

  @Override
  protected EventAdapter createUploadsAdapter(PagedListView listView) {
    CompositeListAdapter adapter = AdapterFactories.createDefaultVideoAdapter(activity,
        app.getImageClient(), app.getMusicClient(), app.getPreferences());
    // The controller is not kept in a field; it is initialized and loaded here, so the uploads
    // request starts as soon as the base asks for this adapter.
    VideoListController controller = new VideoListController(activity, listView, adapter,
        app.getGDataClient().getRequester(), app.getErrorHelper(), false, navigator, false,
        Referrers.CHANNEL_UPLOADS, app.getAnalytics(), VideoCategory.ChannelUploads);
    controller.initialize();
    controller.load(new GDataRequest[] {
        app.getGDataClient().getRequestFactory().getUploadsRequest(username)});
    return adapter;
  }

  @Override
  protected EventAdapter createEventsAdapter(PagedListView listView) {
    // Event rows show their video through a composite of the text item and a small thumbnail, and
    // the text uses the typeface from the app preferences.
    VideoItemFactory itemFactory = new VideoItemFactory(activity);
    itemFactory.setTypeface(app.getPreferences().getTypeface());
    CompositeRendererFactory videoRenderers = new CompositeRendererFactory()
        .addRendererFactory(itemFactory)
        .addRendererFactory(VideoThumbnailFactory.create(activity, app.getImageClient(),
            ThumbnailRendererFactory.ThumbnailSize.SMALL));
    // The event layout and EventRendererFactory wrap the video renderers, so each activity event
    // is drawn around its video.
    CompositeListAdapter adapter = new CompositeListAdapter(activity, R.layout.the_feed_event_item,
        new EventRendererFactory(activity.getResources(), videoRenderers));
    // This follows the same pattern as the uploads: the controller is initialized, then loaded at
    // once with the channel's activity feed.
    BaseEventList controller = new EventVideoClickListener(activity, navigator, listView, adapter,
        app.getGDataClient(), app.getErrorHelper(), app.getAnalytics(),
        VideoCategory.ChannelActivity, Referrers.CHANNEL_ACTIVITY, false);
    controller.initialize();
    controller.load(new GDataRequest[] {
        app.getGDataClient().getRequestFactory().getActivityRequest(username)});
    return adapter;
  }

  @Override
  public String getTitle() {
    return subscription.title;
  }
}

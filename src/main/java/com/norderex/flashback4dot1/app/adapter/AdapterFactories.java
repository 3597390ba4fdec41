/*
 * Builds the list adapters used for video, channel and playlist rows. Each builder creates per-row
 * renderer factories, chains them in a CompositeRendererFactory and hands that, with a row layout,
 * to CompositeListAdapter or ChannelStoreAdapter. Every method is static and makes new factories
 * on each call, so separate adapters share no renderer objects. The public video builders feed two
 * private ones: createDetailedVideoAdapter for rows with badges and createSimpleVideoAdapter for
 * rows with a contextual menu. A CompositeListAdapter inflates the layout for each new content
 * row, asks the renderer for a binder once, and keeps that binder in the view's tag for reuse.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.app.Activity;
import android.content.Context;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.prefetch.Prefetcher;
import com.norderex.flashback4dot1.app.plusone.PlusOneClient;
import com.norderex.flashback4dot1.app.ui.ColoredSnackbarProvider;
import com.norderex.flashback4dot1.app.ui.ContextMenuHelper;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.Preferences;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.loader.MusicClient;
import com.norderex.flashback4dot1.core.utils.NetworkStatus;
import com.norderex.flashback4dot1.core.utils.Preconditions;

/**
 * Container for configured adapter factories.
 */
public final class AdapterFactories {

  /**
   * Video feed factory
   */
  public static CompositeListAdapter createVideoFeedAdapter(Context context, GDataClient gDataClient,
      ImageClient imageClient, MusicClient musicClient, NetworkStatus networkStatus,
      Prefetcher prefetchStore, Preferences preferences) {
    StatusRendererFactory statusRenderer = new StatusRendererFactory(context);
    VideoItemFactory itemFactory = new VideoItemFactory(context);
    // Feed rows use the typeface from preferences; the other video builders leave
    // VideoItemFactory's typeface unchanged.
    itemFactory.setTypeface(preferences.getTypeface());
    // Unlike the other video builders, the feed thumbnail is created from the network status
    // rather than a fixed ThumbnailSize.
    VideoThumbnailFactory thumbnailFactory = VideoThumbnailFactory
        .create(context, imageClient, networkStatus);
    // Feed badges get the prefetch store and the highlight preference, with BADGE_PREFETCHED and
    // false as the last two arguments; the detailed builder passes 15 and true in those places.
    VideoBadgeRendererFactory badgeRenderer = new VideoBadgeRendererFactory(
        context,
        musicClient,
        prefetchStore,
        preferences.shouldShowHighlight(context),
        VideoBadgeRendererFactory.BADGE_PREFETCHED,
        false);

    // The owner renderer takes the GData client as well as the image client, matching the
    // OwnerAvatarRendererFactory constructor.
    VideoOwnerRenderer ownerRenderer = new VideoOwnerRenderer(context, gDataClient, imageClient);
    // Feed rows stack five renderers, added in this order: status, owner avatar, item text,
    // thumbnail and badges.
    CompositeRendererFactory compositeFactory = new CompositeRendererFactory()
        .addRendererFactory(statusRenderer)
        .addRendererFactory(ownerRenderer)
        .addRendererFactory(itemFactory)
        .addRendererFactory(thumbnailFactory)
        .addRendererFactory(badgeRenderer);
    // The binders from compositeFactory are created against views inflated from
    // the_feed_video_item.
    return new CompositeListAdapter(context, R.layout.the_feed_video_item, compositeFactory);
  }

  /**
   * Default video factory
   */
  public static CompositeListAdapter createDefaultVideoAdapter(Context context,
      ImageClient imageClient, MusicClient musicClient, Preferences preferences) {
    // Passes a null prefetcher and a null PlusOneClient, so in this path the badge renderer
    // receives no prefetch store.
    return createDetailedVideoAdapter(context, imageClient, musicClient, null, preferences, null);
  }

  /**
   * Prefetch video factory
   */
  public static CompositeListAdapter createPrefetchVideoAdapter(Context context,
      ImageClient imageClient, MusicClient musicClient, Prefetcher prefetchStore,
      Preferences preferences) {
    // A null store fails here before anything is built; the default builder instead sends null on
    // purpose through the same path.
    Preconditions.checkNotNull(prefetchStore, "prefetchStore cannot be null");
    return createDetailedVideoAdapter(context, imageClient, musicClient, prefetchStore, preferences, null);
  }

  /**
   * Shared builder for detailed rows: item text, small thumbnails and badges, rendered into
   * detailed_video_item. prefetchStore may be null, as createDefaultVideoAdapter shows.
   */
  private static CompositeListAdapter createDetailedVideoAdapter(Context context,
      ImageClient imageClient, MusicClient musicClient, Prefetcher prefetchStore,
      Preferences preferences, PlusOneClient statusListener) {
    VideoItemFactory itemFactory = new VideoItemFactory(context);
    VideoThumbnailFactory thumbnailFactory = VideoThumbnailFactory
        .create(context, imageClient, ThumbnailRendererFactory.ThumbnailSize.SMALL);
    VideoBadgeRendererFactory badgeRenderer = new VideoBadgeRendererFactory(
        context,
        musicClient,
        prefetchStore,
        preferences.shouldShowHighlight(context),
        15,
        true);
    // Detailed rows have no status or owner renderers, only text, thumbnail and badges, in that
    // order.
    CompositeRendererFactory compositeFactory = new CompositeRendererFactory()
        .addRendererFactory(itemFactory)
        .addRendererFactory(thumbnailFactory)
        .addRendererFactory(badgeRenderer);
    return new CompositeListAdapter(context, R.layout.detailed_video_item, compositeFactory);
  }

  /**
   * Prefetched simple video adapter
   */
  public static CompositeListAdapter createPrefetchedSimpleVideoAdapter(Context context,
      ImageClient imageClient, MusicClient musicClient, Prefetcher prefetchStore,
      Preferences preferences, ContextMenuHelper contextMenuHelper, int layout) {
    // Rejects a null prefetch store, then delegates to the simple-row builder with the caller's
    // layout.
    Preconditions.checkNotNull(prefetchStore, "prefetchStore cannot be null");
    return createSimpleVideoAdapter(context, imageClient, contextMenuHelper, layout);
  }

  /**
   * Video factory
   */
  public static CompositeListAdapter createStatefulVideoAdapter(Context context,
      ImageClient imageClient, MusicClient musicClient, Preferences preferences,
      ContextMenuHelper contextMenuHelper, int videoItemLayoutId) {
    // Delegates straight to createSimpleVideoAdapter with the caller's layout id.
    return createSimpleVideoAdapter(context, imageClient, contextMenuHelper, videoItemLayoutId);
  }

  /**
   * Shared builder behind the prefetched and stateful simple adapters; the layout id comes from
   * the caller rather than a fixed resource.
   */
  private static CompositeListAdapter createSimpleVideoAdapter(Context context,
      ImageClient imageClient, ContextMenuHelper contextMenuHelper, int layout) {
    VideoItemFactory itemFactory = new VideoItemFactory(context);
    // Duration is hidden only in simple rows; the feed and detailed rows keep VideoItemFactory's
    // default.
    itemFactory.setShowDuration(false);
    VideoThumbnailFactory thumbnailFactory = VideoThumbnailFactory
        .create(context, imageClient, ThumbnailRendererFactory.ThumbnailSize.SMALL);
    // Simple rows use the contextual menu from ContextMenuHelper and show no badges.
    VideoContextualMenuRendererFactory contextualMenuFactory = new VideoContextualMenuRendererFactory(
        contextMenuHelper);
    CompositeRendererFactory compositeFactory = new CompositeRendererFactory()
        .addRendererFactory(itemFactory)
        .addRendererFactory(thumbnailFactory)
        .addRendererFactory(contextualMenuFactory);
    return new CompositeListAdapter(context, layout, compositeFactory);
  }

  /**
   * Channel factory
   */
  public static CompositeListAdapter createChannelAdapter(Context context, GDataClient gDataClient,
      ImageClient imageClient) {
    // Channel rows use a single ChannelRendererFactory directly as the renderer, with no composite
    // around it.
    return new CompositeListAdapter(context,
                                    R.layout.detailed_channel_item,
                                    new ChannelRendererFactory(context, gDataClient, imageClient));
  }

  /**
   * Channel store adapter
   */
  public static ChannelStoreAdapter createChannelStoreAdapter(Context context, Analytics analytics,
      GDataClient gDataClient,
      UserAuthorizer userAuthorizer, YouTubeApplication application, Navigator navigator,
      ErrorHelper errorHelper, ImageClient imageClient,
      ColoredSnackbarProvider snackbarProvider, Activity activity) {
    // The avatar renderer loads profile thumbnails through the image client into
    // R.id.channel_avatar.
    ChannelAvatarRenderer avatarRenderer = new ChannelAvatarRenderer(context, R.id.channel_avatar, imageClient);
    // subscribeRenderer goes into the composite and is also passed to ChannelStoreAdapter, so the
    // adapter and its rows use the same instance.
    ChannelStoreItemRendererFactory subscribeRenderer = new ChannelStoreItemRendererFactory(
        context, analytics, gDataClient, userAuthorizer, application, navigator, errorHelper,
        snackbarProvider, activity);
    CompositeRendererFactory compositeFactory = new CompositeRendererFactory()
        .addRendererFactory(avatarRenderer)
        .addRendererFactory(subscribeRenderer);
    return new ChannelStoreAdapter(context,
                                              R.layout.channel_store_item,
                                              compositeFactory,
                                              subscribeRenderer);
  }

  /**
   * Playlist factory
   */
  public static CompositeListAdapter createPlaylistAdapter(Context context,
      ImageClient imageClient) {
    PlaylistRowFactory rowFactory = new PlaylistRowFactory(context);
    // Default playlist rows use a large thumbnail; createPlaylistThumbnailAdapter uses a small one
    // plus a contextual menu, in the same default_playlist_item layout.
    PlaylistThumbnailFactory playlistThumbnailFactory = PlaylistThumbnailFactory.create(
        context, imageClient, ThumbnailRendererFactory.ThumbnailSize.LARGE);
    CompositeRendererFactory compositeFactory = new CompositeRendererFactory()
        .addRendererFactory(rowFactory)
        .addRendererFactory(playlistThumbnailFactory);
    return new CompositeListAdapter(context,
                                    R.layout.default_playlist_item,
                                    compositeFactory);
  }

  /**
   * Playlist thumbnail factory
   */
  public static CompositeListAdapter createPlaylistThumbnailAdapter(Context context,
      ImageClient imageClient, ContextMenuHelper contextMenuHelper) {
    PlaylistThumbnailRowFactory rowFactory = new PlaylistThumbnailRowFactory(context);
    PlaylistThumbnailFactory playlistThumbnailFactory = PlaylistThumbnailFactory.create(
        context, imageClient, ThumbnailRendererFactory.ThumbnailSize.SMALL);
    // Playlist rows use the generic ContextualMenuRendererFactory, not the
    // VideoContextualMenuRendererFactory used for video rows.
    ContextualMenuRendererFactory contextualMenuFactory = new ContextualMenuRendererFactory(
        contextMenuHelper);
    CompositeRendererFactory compositeFactory = new CompositeRendererFactory()
        .addRendererFactory(rowFactory)
        .addRendererFactory(playlistThumbnailFactory)
        .addRendererFactory(contextualMenuFactory);
    return new CompositeListAdapter(context,
                                    R.layout.default_playlist_item,
                                    compositeFactory);
  }
}

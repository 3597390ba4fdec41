/*
 * Gives thumbnail URIs for account menu rows. It looks up each row's enum item in the layer's
 * latestVideos map and returns the URI of the requested size from that video. The layer's map is
 * the only state it reads, so a row's thumbnail changes only when the layer updates the map and
 * notifies its adapter.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.app.Activity;
import android.net.Uri;

import com.norderex.flashback4dot1.app.adapter.ThumbnailRendererFactory;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.loader.MusicClient;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.utils.NetworkStatus;

/**
 * The thumbnail of an account menu row: that of the latest video in the row's list, small; a row
 * whose list has no video shows the placeholder.
 */
final class AccountThumbnailFactory extends ThumbnailRendererFactory {
  final AccountLayer layer;

  /** The adapter and the music client are not read. */
  AccountThumbnailFactory(AccountAdapter adapter, Activity activity, ImageClient imageClient,
      MusicClient musicClient, NetworkStatus networkStatus, AccountLayer layer) {
    // SMALL is passed as the size, whatever the caller's adapter or music client would offer.
    super(activity, imageClient, networkStatus, ThumbnailSize.SMALL);
    this.layer = layer;
  }

  @Override
  protected Uri getDefaultThumbnailUri(Object item) {
    // The item is the row's AccountLayerItem, the map's key. A row with no loaded video gives a
    // null video, so the URI is null.
    Video video = (Video) layer.latestVideos.get(item);
    return video == null ? null : video.defaultThumbnailUri;
  }

  @Override
  protected Uri getMqThumbnailUri(Object item) {
    Video video = (Video) layer.latestVideos.get(item);
    // This works the same way as the default size, but returns the medium-quality URI.
    return video == null ? null : video.mqThumbnailUri;
  }

  @Override
  protected Uri getHqThumbnailUri(Object item) {
    Video video = (Video) layer.latestVideos.get(item);
    // This works the same way, but returns the high-quality URI.
    return video == null ? null : video.hqThumbnailUri;
  }
}

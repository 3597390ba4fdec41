/*
 * Fills a paged grid with the user's subscriptions and then with their channels' avatars. The base
 * list loads the pages through the GData client's requester. For each loaded item with a channel
 * link, onDataLoaded marks the cell loading and asks for the channel's profile. ProfileCallback
 * then loads the profile's thumbnail, and the adapter finally gets the bitmap or a failure mark,
 * keyed by the channel link. All these callbacks are bound through the base list's
 * callbackListener.
 */
package com.norderex.flashback4dot1.app.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.norderex.flashback4dot1.app.adapter.SubscriptionAdapter;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.model.Subscription;
import com.norderex.flashback4dot1.core.model.UserProfile;
import com.norderex.flashback4dot1.core.ui.BaseEventList;
import com.norderex.flashback4dot1.core.ui.PagedGridView;

import java.util.List;

/** Loads the user's subscriptions into a grid, each with the avatar of the followed channel. */
public final class SubscriptionsGrid extends BaseEventList {
  private final SubscriptionAdapter adapter;
  private final GDataClient gdataClient;
  private final ImageClient imageClient;

  public SubscriptionsGrid(Activity activity, PagedGridView gridView,
      SubscriptionAdapter adapter, GDataClient gdataClient, ErrorHelper errorHelper,
      ImageClient imageClient) {
    super(activity, gridView, adapter, gdataClient.getRequester(), errorHelper);
    this.adapter = adapter;
    this.gdataClient = gdataClient;
    this.imageClient = imageClient;
  }

  /** Looks up each followed channel's profile, then its avatar. */
  @Override
  protected void onDataLoaded(GDataRequest request, List items) {
    for (Object item : items) {
      Uri channelUri = ((Subscription) item).channelUri;
      // Subscriptions without a channel link get no avatar request and are not marked.
      if (channelUri != null) {
        // Marked before the request, so the cell shows loading until the avatar or a failure
        // arrives.
        adapter.markLoading(channelUri);
        gdataClient.requestUserProfile(channelUri,
            AsyncCallbacks.forActivity(callbackListener, new ProfileCallback(channelUri)));
      }
    }
  }

  /** The channel's profile: its avatar is loaded next. */
  private final class ProfileCallback implements AsyncCallback {
    private final Uri channelUri;

    ProfileCallback(Uri channelUri) {
      this.channelUri = channelUri;
    }

    @Override
    public void onSuccess(Object request, Object result) {
      Uri avatarUri = ((UserProfile) result).thumbnailUri;
      // A profile with no thumbnail ends as failed without an image request.
      if (avatarUri == null) {
        adapter.markFailed(channelUri);
        return;
      }
      imageClient.loadThumbnail(avatarUri,
          AsyncCallbacks.forActivity(callbackListener, new AsyncCallback() {
            @Override
            public void onSuccess(Object request, Object bitmap) {
              // The cell is found by channel link, the same key that markLoading used.
              adapter.setBitmap(channelUri, (Bitmap) bitmap);
            }

            @Override
            public void onError(Object request, Exception exception) {
              adapter.markFailed(channelUri);
            }
          }));
    }

    @Override
    public void onError(Object request, Exception exception) {
      // Any failure, of the profile or of the image, leaves the cell marked failed.
      adapter.markFailed(channelUri);
    }
  }
}

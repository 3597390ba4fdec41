/*
 * Loads an owner's avatar in two steps. bindAvatar asks the GData client for the owner's profile,
 * then has the image client load that profile's thumbnail into the renderer's callback. Subclasses
 * only map an item to its owner's profile uri; a missing owner or thumbnail ends in a null result.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.model.UserProfile;
import com.norderex.flashback4dot1.core.utils.Preconditions;

/**
 * Shows the avatar of the row item's owner in {@code R.id.owner_avatar}: the owner's profile is
 * fetched, then its picture.
 */
public abstract class OwnerAvatarRendererFactory extends AsyncThumbnailFactory {

  private final GDataClient gDataClient;
  private final ImageClient imageClient;

  protected OwnerAvatarRendererFactory(Context context, GDataClient gDataClient,
      ImageClient imageClient) {
    super(context, R.id.owner_avatar);
    this.gDataClient = Preconditions.checkNotNull(gDataClient, "gDataClient cannot be null");
    this.imageClient = Preconditions.checkNotNull(imageClient, "imageClient cannot be null");
  }

  /** The profile of the item's owner; null when it has none. */
  protected abstract Uri getOwnerUri(Object item);

  @Override
  protected void bindAvatar(Object item, View view, final AsyncCallback callback) {
    Uri ownerUri = getOwnerUri(item);
    if (ownerUri == null) {
      // With no owner, a null picture is reported at once as a success and no request is made.
      callback.onSuccess(null, null);
      return;
    }
    gDataClient.requestUserProfile(ownerUri, new AsyncCallback() {
      @Override
      public void onSuccess(Object request, Object result) {
        Uri avatarUri = ((UserProfile) result).thumbnailUri;
        if (avatarUri == null) {
          // A profile without a thumbnail also succeeds with null, passing on the profile request.
          callback.onSuccess(request, null);
        } else {
          // The image result goes straight to the renderer's callback, so the request it reports
          // is the avatar uri, not the profile uri.
          imageClient.loadImage(avatarUri, callback);
        }
      }

      @Override
      public void onError(Object request, Exception exception) {
        callback.onError(request, exception);
      }
    });
  }
}

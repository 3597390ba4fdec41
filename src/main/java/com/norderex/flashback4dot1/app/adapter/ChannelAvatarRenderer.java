/*
 * Loads a channel avatar for a UserProfile row. When the profile has a thumbnail URI, the image
 * client loads it and reports to the callback; otherwise the callback succeeds at once with null
 * values.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.content.Context;
import android.view.View;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.model.UserProfile;

final class ChannelAvatarRenderer extends AsyncThumbnailFactory {

  /**
   * The image loader to get the avatar.
   */
  final ImageClient imageLoader;

  ChannelAvatarRenderer(Context context, int thumbnailViewId, ImageClient imageLoader) {
    super(context, R.id.channel_avatar);
    this.imageLoader = imageLoader;
  }

  @Override
  protected void bindAvatar(Object item, View view, AsyncCallback callback) {
    // Items must be UserProfile instances; any other type throws ClassCastException.
    UserProfile profile = (UserProfile) item;
    if (profile.thumbnailUri != null) {
      imageLoader.loadImage(profile.thumbnailUri, callback);
    } else {
      callback.onSuccess(null, null);
    }
  }
}

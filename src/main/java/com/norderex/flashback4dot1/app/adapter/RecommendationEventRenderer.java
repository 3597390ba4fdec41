/*
 * Supplies owner avatars for Event rows, using the event's subject URI as the owner URI.
 * VIDEO_RECOMMENDED events get one bitmap decoded from resources at construction instead of an
 * avatar loaded through the base class. Every other action falls back to
 * OwnerAvatarRendererFactory's normal avatar binding.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.model.Event;

/**
 * Renderer for the recommendation event, which has a constant "icon" for its owner avatar.
 *
 */
public final class RecommendationEventRenderer extends OwnerAvatarRendererFactory {

  /**
   * Decoded once per renderer and handed to every recommendation row, so those rows share a single
   * Bitmap.
   */
  private final Bitmap avatarBitmap;

  @Override
  protected Uri getOwnerUri(Object item) {
    Event event = (Event) item;
    return event.subjectUri;
  }

  @Override
  protected void bindAvatar(Object item, View view, AsyncCallback callback) {
    Event event = (Event) item;
    // Only this one action gets the fixed bitmap; each other action goes through the base lookup.
    if (event.action == Event.Action.VIDEO_RECOMMENDED) {
      // Just show a constant for this.
      callback.onSuccess(null, avatarBitmap);
    } else {
      super.bindAvatar(item, view, callback);
    }
  }

  public RecommendationEventRenderer(Context context, GDataClient gDataClient,
      ImageClient imageLoader) {
    super(context, gDataClient, imageLoader);
    Resources resources = context.getResources();
    avatarBitmap = BitmapFactory.decodeResource(resources, R.drawable.yt_recommends_avatar);
  }
}

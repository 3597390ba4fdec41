/*
 * Binds channel rows from UserProfile items. The name is set before the inherited avatar binder
 * runs, and the avatar is looked up through the item's own uri.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.model.UserProfile;

/**
 * Renders a channel row (a {@link UserProfile}): its name in {@code R.id.channel_name} and its
 * avatar.
 */
public final class ChannelRendererFactory extends OwnerAvatarRendererFactory {

  public ChannelRendererFactory(Context context, GDataClient gDataClient,
      ImageClient imageClient) {
    super(context, gDataClient, imageClient);
  }

  @Override
  protected Uri getOwnerUri(Object item) {
    // A channel profile is its own owner, so the avatar comes from the profile at the item's own
    // uri.
    return ((UserProfile) item).uri;
  }

  @Override
  public ItemBinder createRenderer(final View view, ViewGroup parent) {
    final TextView nameView = (TextView) view.findViewById(R.id.channel_name);
    // The inherited binder is created once per row view and reused on every bind, so avatar
    // loading stays with that view's ThumbnailRenderer.
    final ItemBinder avatarBinder = super.createRenderer(view, parent);
    return new ItemBinder() {
      @Override
      public View bindItem(int position, Object item) {
        nameView.setText(((UserProfile) item).displayUsername);
        avatarBinder.bindItem(position, item);
        return view;
      }
    };
  }
}

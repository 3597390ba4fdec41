/*
 * Shows the user's subscriptions as rows with a title and a channel avatar. Pictures come from
 * thumbnails already held by the ItemListAdapter superclass: a row shows its picture only once one
 * exists for the channel link, and the placeholder otherwise.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.adapter.ItemListAdapter;
import com.norderex.flashback4dot1.core.model.Subscription;

/**
 * The user's subscriptions: each row shows the title and the avatar loaded for the followed
 * channel (the placeholder until then, or when the subscription follows no channel).
 */
public final class SubscriptionAdapter extends ItemListAdapter {

  private final LayoutInflater inflater;

  public SubscriptionAdapter(Activity activity) {
    inflater = LayoutInflater.from(activity);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Recycled rows are reused as they are, so every view below is set again on each call to clear
    // what an earlier subscription left.
    View view = convertView != null
        ? convertView : inflater.inflate(R.layout.subscription_item, parent, false);
    Subscription subscription = (Subscription) getItem(position);
    ((TextView) view.findViewById(R.id.title)).setText(subscription.title);
    ImageView thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
    Uri channelUri = subscription.channelUri;
    // A subscription without a channel link, or whose picture is not loaded yet, gets the
    // placeholder.
    if (channelUri != null && hasThumbnail(channelUri)) {
      // A real avatar is cropped to fill the frame, while the placeholder at the else branch is
      // centred at its own size.
      thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
      thumbnail.setImageBitmap(getThumbnail(channelUri));
    } else {
      thumbnail.setScaleType(ImageView.ScaleType.CENTER);
      thumbnail.setImageResource(R.drawable.ic_no_thumb);
    }
    return view;
  }
}

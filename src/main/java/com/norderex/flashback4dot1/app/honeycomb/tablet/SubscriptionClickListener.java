/*
 * Routes a tapped subscription on the subscriptions card to a destination chosen by the
 * subscription's type, read from the adapter at the clicked position.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.view.View;
import android.widget.AdapterView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.adapter.SubscriptionAdapter;
import com.norderex.flashback4dot1.core.model.Subscription;

final class SubscriptionClickListener implements AdapterView.OnItemClickListener {
  final MyChannelTabletController controller;
  final SubscriptionAdapter subscriptionAdapter;

  SubscriptionClickListener(MyChannelTabletController controller, SubscriptionAdapter subscriptionAdapter) {
    this.controller = controller;
    this.subscriptionAdapter = subscriptionAdapter;
  }

  @Override
  public void onItemClick(AdapterView adapterView, View view, int position, long id) {
    Subscription subscription = (Subscription) subscriptionAdapter.getItem(position);
    // Channel, user and favorites subscriptions all open the same channel URI but on different
    // tabs (uploads, activity, favorites). Playlists open by URI, and queries rerun the search by
    // title. Any other type does nothing.
    switch (subscription.type) {
      case CHANNEL:
        controller.navigator.openChannelTab(subscription.channelUri, R.id.uploads);
        break;
      case USER:
        controller.navigator.openChannelTab(subscription.channelUri, R.id.activity);
        break;
      case FAVORITES:
        controller.navigator.openChannelTab(subscription.channelUri, R.id.favorites);
        break;
      case PLAYLIST:
        controller.navigator.openPlaylist(subscription.uri, true);
        break;
      case QUERY:
        controller.navigator.openResults(subscription.title);
        break;
    }
  }
}

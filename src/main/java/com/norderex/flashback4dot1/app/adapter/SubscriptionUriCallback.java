/*
 * Ends one subscription of a channel store row once its unsubscribe link is known. A link is
 * stored in the factory under the listed profile's link, so a later unsubscribe can reuse it, and
 * the factory then unsubscribes through it. No link sets the row to unsubscribed, and an error
 * keeps it subscribed.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.net.Uri;

import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.model.UserProfile;

/**
 * Receives the link that ends the user's subscription to a channel, then unsubscribes through it.
 * No link means the user no longer follows the channel.
 */
final class SubscriptionUriCallback implements AsyncCallback {

  private final ChannelStoreItemRendererFactory factory;
  private final ChannelItemHolder holder;
  private final UserProfile listed;
  /**
   * Profile fetched from the server, as opposed to the one listed in the row; both go to the
   * factory.
   */
  private final UserProfile fetched;
  private final UserAuth userAuth;

  SubscriptionUriCallback(ChannelStoreItemRendererFactory factory, ChannelItemHolder holder,
      UserProfile listed, UserProfile fetched, UserAuth userAuth) {
    this.factory = factory;
    this.holder = holder;
    this.listed = listed;
    this.fetched = fetched;
    this.userAuth = userAuth;
  }

  @Override
  public void onSuccess(Object request, Object result) {
    if (result == null) {
      // Nothing to unsubscribe from, so the row is simply shown as unsubscribed.
      factory.setState(holder, listed, ChannelStoreItemRendererFactory.State.UNSUBSCRIBED);
    } else {
      // The cache is keyed by the listed profile's link, the key the row knows.
      factory.subscriptionUris.put(listed.uri, result);
      factory.unsubscribe(holder, listed, fetched, (Uri) result, userAuth);
    }
  }

  @Override
  public void onError(Object request, Exception exception) {
    factory.errorHelper.showError(exception);
    // The unsubscribe did not happen, so the row goes back to SUBSCRIBED after the error is shown.
    factory.setState(holder, listed, ChannelStoreItemRendererFactory.State.SUBSCRIBED);
  }
}

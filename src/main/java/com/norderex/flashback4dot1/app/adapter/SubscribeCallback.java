/*
 * Completes the subscribe step of a channel store row: success hands the new subscription to the
 * factory, and failure reports the error and puts the row back to unsubscribed.
 */
package com.norderex.flashback4dot1.app.adapter;

import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.model.Subscription;
import com.norderex.flashback4dot1.core.model.UserProfile;

/** Hears the answer to a channel store subscribe request for the listed profile's row. */
final class SubscribeCallback implements AsyncCallback {

  private final ChannelStoreItemRendererFactory factory;
  private final ChannelItemHolder holder;
  private final UserProfile listed;

  SubscribeCallback(ChannelStoreItemRendererFactory factory, ChannelItemHolder holder,
      UserProfile listed) {
    this.factory = factory;
    this.holder = holder;
    this.listed = listed;
  }

  @Override
  public void onSuccess(Object request, Object result) {
    // The result must be a Subscription; the factory decides how the row looks from here.
    factory.onSubscribed(holder, listed, (Subscription) result);
  }

  @Override
  public void onError(Object request, Exception exception) {
    // The error is shown first, then the row returns to UNSUBSCRIBED, the state it had before the
    // click.
    factory.errorHelper.showError(exception);
    factory.setState(holder, listed, ChannelStoreItemRendererFactory.State.UNSUBSCRIBED);
  }
}

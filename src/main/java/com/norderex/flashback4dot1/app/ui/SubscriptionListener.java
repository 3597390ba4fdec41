/*
 * Callback that receives each subscription status a SubscribeHelper sets.
 */
package com.norderex.flashback4dot1.app.ui;

/** Hears the subscription state of the channel a {@link SubscribeHelper} shows. */
public interface SubscriptionListener {
  void onSubscriptionStatusChanged(SubscribeHelper.SubscriptionStatus status);
}

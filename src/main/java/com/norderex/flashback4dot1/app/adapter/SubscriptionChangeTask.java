/*
 * Carries one subscribe or unsubscribe click of a channel store row through sign-in. When the user
 * is signed in, it requests the channel's profile and passes the signed-in user and the add flag
 * to ProfileRequestCallback, which makes the change. Without sign-in the row goes back to the
 * state it had before the click.
 */
package com.norderex.flashback4dot1.app.adapter;

import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.async.UserAuthListener;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.model.UserProfile;

/**
 * A subscribe ({@code add}) or unsubscribe click of a channel store row: once signed in, the
 * channel's profile is fetched and {@link ProfileRequestCallback} makes the change.
 */
final class SubscriptionChangeTask implements UserAuthListener {

  private final ChannelStoreItemRendererFactory factory;
  private final ChannelItemHolder holder;
  private final UserProfile profile;
  /**
   * True for a subscribe click, false for an unsubscribe click.
   */
  private final boolean add;

  SubscriptionChangeTask(ChannelStoreItemRendererFactory factory, ChannelItemHolder holder,
      UserProfile profile, boolean add) {
    this.factory = factory;
    this.holder = holder;
    this.profile = profile;
    this.add = add;
  }

  @Override
  public void onAuthenticated(UserAuth userAuth) {
    // The callback is wrapped for the factory's activity, and the change itself is made with the
    // profile fetched now rather than the one listed in the row.
    factory.subscriptionClient.requestUserProfile(profile.uri,
        AsyncCallbacks.forActivity(factory.activity,
            new ProfileRequestCallback(factory, userAuth, profile, holder, add)));
  }

  /** Not signed in: the row goes back to the state it had. */
  @Override
  public void onNotAuthenticated() {
    // Reverts to the state before the click: a failed subscribe leaves the row unsubscribed, a
    // failed unsubscribe leaves it subscribed.
    factory.setState(holder, profile, add
        ? ChannelStoreItemRendererFactory.State.UNSUBSCRIBED
        : ChannelStoreItemRendererFactory.State.SUBSCRIBED);
  }

  @Override
  public void onAuthError(String accountName, Exception exception) {
    // The error is reported first, then the row reverts exactly as when the user is not signed in.
    factory.errorHelper.showError(exception);
    onNotAuthenticated();
  }
}

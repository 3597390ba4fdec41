/*
 * Receives the result of ChannelController's profile request and writes straight into that
 * controller's package-visible fields. On success it stores the profile, updates the header and
 * the subscribe helper, then loads the selected card. On failure it shows an error and finishes
 * the activity.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.L;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.model.UserProfile;

import org.apache.http.client.HttpResponseException;

final class ChannelProfileCallback implements AsyncCallback {

  final ChannelController channel;

  ChannelProfileCallback(ChannelController channel) {
    this.channel = channel;
  }

  @Override
  public void onError(Object cookie, Exception exception) {
    L.error("Error retrieving user profile", exception);
    if (exception instanceof HttpResponseException
        && ((HttpResponseException) exception).getStatusCode() == 403) {
      channel.dataManager.showError(R.string.channel_not_public);
    } else {
      channel.dataManager.showError(exception);
    }
    channel.activity.finish();
  }

  @Override
  public void onSuccess(Object cookie, Object result) {
    // save user profile
    UserProfile userProfile = (UserProfile) result;
    // This must be set before the onCardSelected call below, which does nothing while userProfile
    // is null.
    channel.userProfile = userProfile;

    // update header and subscribe helper
    channel.headerView.showProfile(userProfile);
    channel.subscribeHelper.setProfile(userProfile);

    // load currently selected list
    channel.onCardSelected(channel.sidebar.getSelectedId());
  }
}

/*
 * Carries on a subscription change once the profile request answers. On success it subscribes by
 * username, or for an unsubscribe it uses the cached subscription uri or requests that uri first.
 * On error it puts the row back into the state it had before the change. Two profiles are kept
 * apart: the userProfile field is the row's profile, keyed by its uri in the factory maps, while
 * the response profile supplies the username the subscription client needs.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.net.Uri;

import com.norderex.flashback4dot1.core.L;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.model.UserProfile;

final class ProfileRequestCallback implements AsyncCallback {

    final ChannelStoreItemRendererFactory factory;
    private final UserAuth userAuth;
    private final UserProfile userProfile;
    private final ChannelItemHolder holder;
    private final boolean subscribe;

    public ProfileRequestCallback(ChannelStoreItemRendererFactory factory, UserAuth userAuth,
                           UserProfile userProfile, ChannelItemHolder holder, boolean subscribe) {
        this.factory = factory;
        this.userAuth = userAuth;
        this.holder = holder;
        this.subscribe = subscribe;
        this.userProfile = userProfile;
    }

    @Override
    public void onError(Object caller, Exception error) {
        L.warn("Ignoring click due to an error within processing the user profile request: "
                + error.getMessage());
        // Rolls back in the opposite direction of the request. A failed subscribe returns to
        // UNSUBSCRIBED, and a failed unsubscribe returns to SUBSCRIBED.
        if (subscribe) {
            factory.setState(holder, userProfile,
                    ChannelStoreItemRendererFactory.State.UNSUBSCRIBED);
        } else {
            factory.setState(holder, userProfile,
                    ChannelStoreItemRendererFactory.State.SUBSCRIBED);
        }
    }

    @Override
    public void onSuccess(Object caller, Object response) {
        // This local shadows the field: it is the fetched profile, while this.userProfile stays
        // the row's profile.
        UserProfile userProfile = (UserProfile) response;
        if (subscribe) {
            factory.subscriptionClient.addSubscription(userProfile.username, userAuth,
                    AsyncCallbacks.forActivity(factory.activity,
                            new SubscribeCallback(factory, holder, this.userProfile)));
        } else {
            // The uri cache is keyed by the row profile's uri. A hit skips the extra uri request
            // and unsubscribes at once.
            Uri channelUri = (Uri) factory.subscriptionUris.get(this.userProfile.uri);
            if (channelUri != null) {
                factory.unsubscribe(holder, this.userProfile, userProfile, channelUri, userAuth);
            } else {
                factory.subscriptionClient.requestSubscriptionUri(userAuth, userProfile.username,
                        AsyncCallbacks.forActivity(factory.activity,
                                new SubscriptionUriCallback(factory, holder, this.userProfile,
                                        userProfile, userAuth)));
            }
        }
    }
}

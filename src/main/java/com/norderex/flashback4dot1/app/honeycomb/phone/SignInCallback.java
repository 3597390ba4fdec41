/*
 * Keeps the drawer's subscription rows in step with sign-in. On success it resets the owner's
 * YouTube rows and loads the user's subscriptions. When signed out, it clears the loader, sets
 * subscribed to false and refreshes the rows.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.async.UserAuthListener;
import com.norderex.flashback4dot1.core.model.UserAuth;

final class SignInCallback implements UserAuthListener {
	final GuideLayer owner;

	SignInCallback(GuideLayer owner) {
		this.owner = owner;
	}

	public final void onAuthenticated(UserAuth auth) {
		owner.resetYoutubeItems();
		owner.itemLoader.load(new GDataRequest[] {
owner.dataClient.getRequestFactory().getMySubscriptionsRequest(auth)});
	}
	public final void onNotAuthenticated() {
		owner.itemLoader.clear();

		this.owner.subscribed = false;
		owner.refreshYoutubeItems();
	}
	public final void onAuthError(String message, Exception e) {
		// An auth error is handled exactly like being signed out.
		onNotAuthenticated();
	}
}

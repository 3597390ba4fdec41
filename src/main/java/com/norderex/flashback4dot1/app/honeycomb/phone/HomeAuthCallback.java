/*
 * Relays auth results to the home activity. Success does nothing, and an error is passed on with
 * its message. A not-authenticated result first stores user_signed_out as true, then notifies the
 * activity.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import com.norderex.flashback4dot1.core.async.UserAuthListener;
import com.norderex.flashback4dot1.core.model.UserAuth;

final class HomeAuthCallback implements UserAuthListener {
	final HomeActivity activity;

	HomeAuthCallback(HomeActivity activity) {
		this.activity = activity;
	}
	public final void onAuthenticated(UserAuth auth) {
	}
	public final void onNotAuthenticated() {
		com.norderex.flashback4dot1.app.compat.SharedPreferencesCompat.edit(this.activity.preferences).putBoolean("user_signed_out", true).apply();
		this.activity.onNotAuthenticated();
	}
	public final void onAuthError(String message, Exception e) {
		this.activity.onAuthenticationError(message, e);
	}
}

/*
 * On a promo click, asks the home activity's navigation listener to open CHANNEL_STORE, with false
 * as fromUser.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

final class ChannelStoreListener implements PromoListener {
	final HomeActivity activity;

	ChannelStoreListener(HomeActivity activity) {
		this.activity = activity;
	}
	public final void onPromoClicked() {
		this.activity.navigationListener.navigate("CHANNEL_STORE", false);
	}
}

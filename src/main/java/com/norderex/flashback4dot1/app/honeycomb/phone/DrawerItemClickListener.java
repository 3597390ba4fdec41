/*
 * Turns a click on a drawer row into an owner.selectItem call with a string target, passing true.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.view.View;
import android.widget.AdapterView;

import com.norderex.flashback4dot1.core.model.Subscription;

final class DrawerItemClickListener implements AdapterView.OnItemClickListener {
	final GuideLayer owner;

	DrawerItemClickListener(GuideLayer owner) {
		this.owner = owner;
	}
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final Subscription item;
		// Category rows are looked up first by position. A null result falls through to the fixed
		// row indices.
		final String target = (String) this.owner.categoryTermsById.get(position);
		if (target != null) {
			owner.selectItem(target, true);
		} else {
			// The fixed indices are compared in this order, so if two share a position the first
			// match wins.
			if (position == this.owner.remoteIndex) {
				owner.selectItem("REMOTE", true);
			} else if (position == this.owner.accountIndex) {
				owner.selectItem("ACCOUNT", true);
			} else if (position == this.owner.theFeedIndex) {
				owner.selectItem("THE_FEED", true);
			} else if (position == this.owner.channelStoreIndex) {
				owner.selectItem("CHANNEL_STORE", true);
			} else if (position == this.owner.recommendedIndex) {
				owner.selectItem("RECOMMENDED_GUIDE_ITEM", true);
			} else if (position == this.owner.trendingIndex) {
				owner.selectItem("TRENDING_GUIDE_ITEM", true);
			} else if (position == this.owner.liveIndex) {
				owner.selectItem("LIVE_GUIDE_ITEM", true);
			} else if (position < this.owner.adapter.getCount() && (item =
(Subscription) this.owner.adapter.getItem(position)) != null) {
				// Subscription rows use their channel URI string as the target.
				owner.selectItem(item.channelUri.toString(), true);
			}
		}
	}
}

/*
 * Renders one subscription row in the drawer. bindItem sets the title and binds the row to the
 * channel URI as its target. The thumbnail is fetched in two steps: first the channel's user
 * profile, then that profile's image, through SubscriptionThumbnailCallback.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.view.View;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.adapter.ThumbnailRenderer;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.model.Subscription;

final class SubscriptionItem extends ThumbnailRenderer {
	final GuideLayer owner;
	private final TextView titleView;
	private final View view;

	public SubscriptionItem(GuideLayer owner, View view) {
		super(owner.context, view, R.id.thumbnail);
		this.owner = owner;
		this.view = view;
		this.titleView = ((TextView) view.findViewById(R.id.title));
		view.findViewById(R.id.thumbnail_layout).setBackgroundResource(R.drawable.bg_avatar);
	}
	public final View bindItem(int position, Object val) {
		Subscription subscription = (Subscription) val;
		super.bindItem(position, subscription);
		this.titleView.setText(subscription.title);
		GuideLayer.bindDrawerItem(this.owner, this.view, this.titleView, subscription.channelUri.toString());
		// Example: with theFeedIndex 5, the row bound at position 6 has its thumbnail frame stored
		// as the owner's targetView. Each later bind at that position replaces it.
		if (position == this.owner.theFeedIndex + 1) {
			this.owner.targetView = this.view.findViewById(R.id.thumbnail_layout);
		}
		return this.view;
	}
	protected final void loadThumbnail(Object item, View view, AsyncCallback callback) {
		Subscription subscription = (Subscription) item;
		// The renderer's callback is passed on, so it receives the image, or a null result if the
		// profile request fails.
		this.owner.dataClient.requestUserProfile(subscription.channelUri, new SubscriptionThumbnailCallback(this, callback));
	}
}

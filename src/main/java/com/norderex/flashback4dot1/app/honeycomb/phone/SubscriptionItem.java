package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.adapter.ThumbnailRenderer;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.model.Subscription;

/**
 * One subscription row in the drawer; its avatar comes from the channel profile.
 */
final class SubscriptionItem extends ThumbnailRenderer {
	final GuideLayer owner;
	private final TextView titleView;
	private final View view;

	public SubscriptionItem(GuideLayer owner, View paramView) {
		super(owner.context, paramView, R.id.thumbnail);
		this.owner = owner;
		this.view = paramView;
		this.titleView = ((TextView) paramView.findViewById(R.id.title));
		((ViewGroup) paramView.findViewById(R.id.thumbnail_layout)).setBackgroundResource(R.drawable.bg_avatar);
	}
	public final View bindItem(int position, Object val) {
		Subscription localSubscription = (Subscription) val;
		super.bindItem(position, localSubscription);
		this.titleView.setText(localSubscription.title);
		GuideLayer.bindDrawerItem(this.owner, this.view, this.titleView, localSubscription.channelUri.toString());
		// The first subscription sits one row after the feed entry, and its avatar view becomes
		// owner.targetView. Example: a feed at 5 makes position 6 the target.
		if (position == this.owner.theFeedIndex + 1) {
			this.owner.targetView = this.view.findViewById(R.id.thumbnail_layout);
		}
		return this.view;
	}
	protected final void loadThumbnail(Object paramObject, View paramView, AsyncCallback callback) {
		Subscription localSubscription = (Subscription) paramObject;
		// Two-step load: the channel profile first, then its thumbnail image.
		this.owner.dataClient.requestUserProfile(localSubscription.channelUri, new SubscriptionThumbnailCallback(this, callback));
	}
}

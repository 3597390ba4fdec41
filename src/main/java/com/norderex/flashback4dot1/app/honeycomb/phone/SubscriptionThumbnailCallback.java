/*
 * Second step of a subscription thumbnail load. A profile result starts an image load for its
 * thumbnail URI with the original callback. On error, that callback gets onSuccess with null key
 * and value, so it never sees onError.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.model.UserProfile;

final class SubscriptionThumbnailCallback implements AsyncCallback {
	final SubscriptionItem owner;
	private final AsyncCallback callback;

	public SubscriptionThumbnailCallback(SubscriptionItem owner, AsyncCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}
	public final void onError(Object key, Exception e) {
		this.callback.onSuccess(null, null);
	}
	public final void onSuccess(Object key, Object value) {
		owner.owner.configStore.loadImage(((UserProfile) value).thumbnailUri, this.callback);
	}
}

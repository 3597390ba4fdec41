/*
 * Loads the account row's avatar. loadThumbnail ignores the item it is given and asks the owner's
 * config store for the image at the shared profile's thumbnail URI.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.content.Context;
import android.view.View;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.adapter.ThumbnailRenderer;
import com.norderex.flashback4dot1.core.async.AsyncCallback;

final class AccountThumbnailLoader extends ThumbnailRenderer {
	final AccountItem accountItem;
	final GuideLayer owner;

	AccountThumbnailLoader(AccountItem accountItem, Context context, View view, int id,
GuideLayer owner) {
		super(context, view, R.id.thumbnail);

		this.accountItem = accountItem;
		this.owner = owner;
	}
	protected final void loadThumbnail(Object item, View view, AsyncCallback callback) {
		// AccountItem.bindProfile calls bindItem only after profile is set, and this dereference
		// relies on that.
		this.accountItem.owner.configStore.loadImage(this.accountItem.profile.thumbnailUri, callback);
	}
}

/*
 * Builds the drawer's account row. The constructor inflates the guide item view and, only if an
 * auth is given, requests that user's profile through a callback wrapped for the owner's activity.
 * getView records the position and either shows the sign-in text or binds the profile. onSuccess
 * stores the profile and binds again, so whichever runs last fills the title and thumbnail. The
 * thumbnail loader reads the profile field kept here.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.adapter.ListItem;
import com.norderex.flashback4dot1.app.adapter.ThumbnailRenderer;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.model.UserProfile;

final class AccountItem implements ListItem, AsyncCallback {
	/**
	 * Stays null until onSuccess runs; AccountThumbnailLoader reads it directly.
	 */
	UserProfile profile;
	private int position;
	final GuideLayer owner;
	private final TextView titleView;
	private final ThumbnailRenderer thumbnailLoader;
	private final View view;

	public AccountItem(GuideLayer owner, Context context, UserAuth userAuth) {
		super();
		this.owner = owner;
		this.view = owner.inflater.inflate(R.layout.guide_item, null);
		this.titleView = ((TextView) this.view.findViewById(R.id.title));
		((ViewGroup) this.view.findViewById(R.id.thumbnail_layout)).setBackgroundResource(R.drawable.bg_avatar);
		this.thumbnailLoader = new AccountThumbnailLoader(this, context, this.view, R.id.thumbnail, owner);
		if (userAuth != null) {
			owner.dataClient.requestUserProfile(userAuth, AsyncCallbacks.forActivity(owner.activity, this));
		}
	}
	public final View getView(int position) {
		this.position = position;
		// Tests the owner's current auth, not the constructor's argument. Clearing the title
		// leaves it blank while no profile has arrived.
		if (this.owner.userAuth != null) {
			this.titleView.setText(null);
			bindProfile();
			return this.view;
		}
		this.titleView.setText(R.string.menu_sign_in);
		return this.view;
	}
	public final void onError(Object key, Exception e) {
	}
	public final void onSuccess(Object key, Object value) {
		this.profile = (UserProfile) value;
		bindProfile();
	}
	public final boolean isEnabled() {
		return true;
	}
	/**
	 * The row is always bound to the ACCOUNT target. Title and thumbnail are filled only once a
	 * profile exists; the loader gets a null item because it reads the profile from this object.
	 */
	private void bindProfile() {
		GuideLayer.bindDrawerItem(this.owner, this.view, this.titleView, "ACCOUNT");
		if (this.profile != null) {
			this.titleView.setText(this.profile.displayUsername);
			this.thumbnailLoader.bindItem(this.position, null);
		}
	}
}

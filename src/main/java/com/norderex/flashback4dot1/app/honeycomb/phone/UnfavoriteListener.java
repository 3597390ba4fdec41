/*
 * Acts on a selection only when its position equals the one given at construction. It then logs an
 * Unfavorite event, removes the video from favorites and returns true; other positions return
 * false.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import com.norderex.flashback4dot1.app.ui.SelectionListener;
import com.norderex.flashback4dot1.core.model.Video;

final class UnfavoriteListener implements SelectionListener {
	final MyFavoritesActivity activity;
	final int position;

	UnfavoriteListener(MyFavoritesActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}
	public final boolean onSelect(int position, Object data) {
		Video video = (Video) data;
		if (position == this.position) {
			this.activity.getAnalytics().trackEvent("Unfavorite");
			MyFavoritesActivity.removeFavorite(this.activity, video);
			return true;
		}
		return false;
	}
}

/*
 * When the channel store tutorial is dismissed, clears the owner's pending cling state with false.
 * It then writes false to the show_channel_store_turorial preference.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import com.norderex.flashback4dot1.app.ui.DismissListener;

final class ChannelStoreTutorialDismissListener implements DismissListener {
	final GuideLayer owner;

	ChannelStoreTutorialDismissListener(GuideLayer owner) {
		this.owner = owner;
	}
	public final void onDismiss() {
		GuideLayer.clearClingPending(owner, false);
		com.norderex.flashback4dot1.app.compat.SharedPreferencesCompat.edit(owner.preferences).putBoolean("show_channel_store_turorial", false).apply();
	}
}

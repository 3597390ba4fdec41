/*
 * Scrolls the drawer list to the row before theFeedIndex when subscribed, and to the top
 * otherwise.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

final class ScrollToSelectionRunnable implements Runnable {
	final GuideLayer owner;

	ScrollToSelectionRunnable(GuideLayer owner) {
		this.owner = owner;
	}
	public final void run() {
		this.owner.listView.setSelection(this.owner.subscribed ? this.owner.theFeedIndex - 1 : 0);
	}
}

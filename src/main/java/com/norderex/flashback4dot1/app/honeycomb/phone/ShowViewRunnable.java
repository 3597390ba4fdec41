package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.view.View;

/**
 * Sets the stored view to VISIBLE when run, which lets the change be deferred to whatever runs it.
 */
final class ShowViewRunnable implements Runnable {
	final HomeActivity activity;
	final View view;

	ShowViewRunnable(HomeActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}
	public final void run() {
		this.view.setVisibility(View.VISIBLE);
	}
}

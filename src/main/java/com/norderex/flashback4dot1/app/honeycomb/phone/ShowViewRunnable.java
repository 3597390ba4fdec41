package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.view.View;

final class ShowViewRunnable implements Runnable {
	final HomeActivity activity;
	final View view;

	ShowViewRunnable(HomeActivity paramHomeActivity, View paramView) {
		this.activity = paramHomeActivity;
		this.view = paramView;
	}
	public final void run() {
		this.view.setVisibility(View.VISIBLE);
	}
}

/*
 * On click, records CLICK as the slide trigger before toggling the activity's slide, with false
 * and true as arguments.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.view.View;

final class SlideTriggerClickListener implements View.OnClickListener {
	final HomeActivity activity;

	SlideTriggerClickListener(HomeActivity activity) {
		this.activity = activity;
	}
	public final void onClick(View view) {
		activity.slideTrigger = HomeActivity.SlideTrigger.CLICK;
		HomeActivity.toggleSlide(activity, false, true);
	}
}

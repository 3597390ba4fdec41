/*
 * Sends taps on the bar's up button to the host activity's onUpClicked and ignores the boolean it
 * returns.
 */
package com.norderex.flashback4dot1.app.compat;

import android.view.View;

/**
 * Click listener for "Up" button.
 * 
 */
final class UpClickListener implements View.OnClickListener {
	final ActionBarImpl actionBar;

	UpClickListener(ActionBarImpl base) {
		actionBar = base;
	}

	@Override
	public final void onClick(View v) {
		((ActionBarHost) actionBar.activity).onUpClicked();
	}
}

/*
 * Switches the window in and out of fullscreen by toggling the window's fullscreen flag and
 * padding a fixed set of views by the bar height. It also shows or hides the support action bar,
 * which is hidden only while fullscreen.
 */
package com.norderex.flashback4dot1.app.compat;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.View;
import android.view.WindowManager;

import com.norderex.flashback4dot1.AppStyleables;
import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.honeycomb.phone.YouTubeActivity;
import com.norderex.flashback4dot1.core.utils.Preconditions;
import com.norderex.flashback4dot1.coreicecream.ui.FullscreenHelper;

/**
 * UI controller for Android versions below 3.0. State changes are applied
 * immediately, without transitions.
 */
final class LegacyUiController implements FullscreenHelper {
	private final SupportActionBar actionBar;
	private final int actionBarHeight;
	private final Activity activity;
	/**
	 * The array passed in; every element must be non-null when setFullscreen changes state.
	 */
	private final View[] views;
	private boolean fullscreen;

	public LegacyUiController(YouTubeActivity activity, View[] viewsToPush) {
		this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
		actionBar = activity.getSupportActionBar();
		views = viewsToPush;

		TypedArray a = activity.obtainStyledAttributes(R.style.SupportActionBar,
				AppStyleables.SUPPORT_ACTION_BAR);
		// The same bar height ActionBarImpl reads; 0 when the attribute is missing.
		actionBarHeight = (int) a.getDimension(R.styleable.SupportActionBar_supportBarHeight, 0);
		a.recycle();
	}

	@Override
	public final void setFullscreen(boolean fs) {
		// A call with the current state does nothing, so the padding is not rewritten.
		if (fullscreen != fs) {
			fullscreen = fs;
			activity.getWindow().setFlags(
					fs ? WindowManager.LayoutParams.FLAG_FULLSCREEN :
	                    0,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			for (int i = 0; i < views.length; i++) {
				// Top padding is the bar height while fullscreen and 0 otherwise; left, right and
				// bottom padding are always reset to 0.
				views[i].setPadding(0, fullscreen ? actionBarHeight : 0, 0, 0);
			}
		}
	}

	@Override
	public final void setActionBarVisible(boolean visible) {
		// Outside fullscreen the bar is shown even when hiding is asked for.
		if (fullscreen && !visible) {
			actionBar.hide();
		} else {
			actionBar.show();
		}
	}
}

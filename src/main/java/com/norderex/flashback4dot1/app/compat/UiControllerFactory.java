/*
 * Chooses the fullscreen controller for the running platform: HoneycombUiController on Honeycomb
 * or newer, LegacyUiController below it. Only the Honeycomb controller receives the overlays
 * layout and the visibility listener; the legacy one uses just the activity and the views to push.
 */
package com.norderex.flashback4dot1.app.compat;

import android.os.Build;
import android.view.View;

import com.norderex.flashback4dot1.app.honeycomb.phone.YouTubeActivity;
import com.norderex.flashback4dot1.coreicecream.ui.FullscreenHelper;
import com.norderex.flashback4dot1.coreicecream.ui.HoneycombUiController;
import com.norderex.flashback4dot1.coreicecream.ui.OverlayVisibilityListener;
import com.norderex.flashback4dot1.core.player.PlayerOverlaysLayout;
import com.norderex.flashback4dot1.core.utils.Util;

public final class UiControllerFactory {

	public static FullscreenHelper createUiController(YouTubeActivity activity,
			PlayerOverlaysLayout playerOverlaysLayout,
			View[] viewsToPush,
			OverlayVisibilityListener listener) {
		// Example: on SDK level 10 the check fails and the legacy controller is built, taking the
		// activity's support action bar instead of getActionBar.
		return Util.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB ? new HoneycombUiController(activity.getWindow(),
				activity.getActionBar(), playerOverlaysLayout, viewsToPush, listener) :
				new LegacyUiController(activity, viewsToPush);
	}
}

/*
 * Handles clicks on ActionBarImpl's generated action buttons: runs the item's own click handling,
 * then reports it to the activity.
 */
package com.norderex.flashback4dot1.app.compat;

import android.app.Activity;
import android.view.View;
import android.view.Window;

final class MenuItemClickListener implements View.OnClickListener {

	private final Activity activity;
	private final ActionMenuItem item;

	public MenuItemClickListener(Activity activity, ActionMenuItem item) {
        this.activity = activity;
        this.item = item;
	}

	@Override
	public final void onClick(View v) {
		((CompatActionMenuItem) item).performClick(item);
		// FEATURE_OPTIONS_PANEL sends the item through the activity's options-menu path, as a
		// platform menu click would.
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL,
		        item.getMenuItem());
	}
}

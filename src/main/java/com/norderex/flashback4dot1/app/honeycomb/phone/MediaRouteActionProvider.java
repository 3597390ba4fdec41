/*
 * Controls two menu entries for choosing a media route: one item in the action bar and one in the
 * overflow menu. bindMenu must run first to find both items and attach this listener. Search
 * expansion, enabled and forceVisible are each stored and then followed by updateRouteItems.
 * onRouteAvailabilityChanged combines these flags with route availability to choose which item is
 * shown.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.content.Context;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.compat.ActionMenuItem;
import com.norderex.flashback4dot1.app.compat.OnMenuItemClickListener;
import com.norderex.flashback4dot1.app.compat.MenuWrapper;
import com.norderex.flashback4dot1.app.honeycomb.ui.SearchActionListener;
import com.norderex.flashback4dot1.mediaroute.MediaRouteHelper;

public final class MediaRouteActionProvider extends MediaRouteHelper implements
OnMenuItemClickListener, SearchActionListener {
	private ActionMenuItem mediaRouteItem;
	private ActionMenuItem overflowItem;
	/**
	 * These defaults keep the route item in the action bar.
	 */
	private boolean searchExpanded = false;
	private boolean enabled = true;
	private boolean forceVisible = false;

	public MediaRouteActionProvider(Context context) {
		super(context, 8388609);
	}

	public final void bindMenu(MenuWrapper menu) {
		mediaRouteItem = menu.findItem(R.id.menu_media_route);
		mediaRouteItem.setOnMenuItemClickListener(this);
		com.android.athome.picker.media.MediaRouteChooser.bindActionView(mediaRouteItem.getActionView(), 8388609);
		overflowItem = menu.findItem(R.id.menu_media_route_overflow);
		overflowItem.setOnMenuItemClickListener(this);
	}
	/**
	 * Both items share this handler, so either one opens the route dialog.
	 */
	public final boolean onMenuItemClick(ActionMenuItem item) {
		showRouteDialog();
		return true;
	}
	public final void onSearchExpanded() {
		searchExpanded = true;
		updateRouteItems();
	}
	public final void onSearchCollapsed() {
		searchExpanded = false;
		updateRouteItems();
	}
	public final void setForceVisible(boolean forceVisible) {
		this.forceVisible = forceVisible;
		updateRouteItems();
	}
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
		updateRouteItems();
	}
	protected final void onRouteAvailabilityChanged(boolean available) {
		// Nothing is changed until bindMenu has found both items.
		if ((mediaRouteItem == null) || (overflowItem == null)) {
			return;
		}

		// inActionBar selects the action-bar item; otherwise the overflow item is shown
		boolean visible;
		boolean inActionBar;
		// Example: forceVisible true gives inActionBar false, so only the overflow item shows, and only
		// while routes are available.
		if ((searchExpanded) && (enabled) || (forceVisible)) {
			inActionBar = false;
		} else {
			inActionBar = true;
		}

		if ((inActionBar) && (available)) {
			visible = true;
		} else {
			visible = false;
		}

		mediaRouteItem.setVisible(visible);
		mediaRouteItem.setEnabled(visible);

		// When available is false, both items are hidden and disabled.
		if ((!inActionBar) && (available)) {
			visible = true;
		} else {
			visible = false;
		}

		// When available is true, exactly one of the two items ends up visible and enabled.
		overflowItem.setVisible(visible);
		overflowItem.setEnabled(visible);
	}
}

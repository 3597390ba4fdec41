/*
 * Callbacks to navigate to a string target with a fromUser flag, to close, and to refresh.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

public abstract interface NavigationListener {
	public abstract boolean navigate(String target, boolean fromUser);
	public abstract void onClose();
	public abstract void onRefresh();

}

/*
 * Receives true or false when a watched view's visibility changes.
 */
package com.norderex.flashback4dot1.app.compat;

public interface VisibilityListener {
	
	void onVisibilityChanged(boolean visible);
}

/*
 * Lets ActionBarImpl obtain a host's content view id, bar placement and click callbacks.
 */
package com.norderex.flashback4dot1.app.compat;

public interface ActionBarHost {
	
	int getContentViewId();
	
	boolean isActionBarAtTop();

	void onHomeClicked();

	boolean onUpClicked();
}

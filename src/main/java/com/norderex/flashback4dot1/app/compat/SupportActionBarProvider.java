/*
 * Exposes a SupportActionBar to code that holds only this interface.
 */
package com.norderex.flashback4dot1.app.compat;

public interface SupportActionBarProvider {
	
	SupportActionBar getSupportActionBar();
}

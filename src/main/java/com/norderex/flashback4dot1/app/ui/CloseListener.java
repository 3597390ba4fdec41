/*
 * A single callback with no arguments; the implementer does the closing.
 */
package com.norderex.flashback4dot1.app.ui;

/** Hears that the pairing screen is done and should close. */
public interface CloseListener {
  void onClose();
}

/*
 * One method that takes the message text; how it looks is up to the implementer.
 */
package com.norderex.flashback4dot1.app.ui;

/** Shows a short message over the screen, e.g. that a subscription was made. */
public interface ColoredSnackbarProvider {
  void show(String message);
}

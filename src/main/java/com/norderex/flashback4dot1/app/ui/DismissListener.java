/*
 * Declares a single no-argument callback that implementers run on a dismissal.
 */
package com.norderex.flashback4dot1.app.ui;

/** Hears that the user dismissed a {@link TutorialView}. */
public interface DismissListener {
  void onDismiss();
}

/*
 * Declares the single callback that UserAuthorizer.signOut calls after it removes the stored
 * account.
 */
package com.norderex.flashback4dot1.core.async;

/** Hears that the user signed out. */
public interface SignOutListener {
  void onSignOut();
}

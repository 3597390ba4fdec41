/*
 * Gives one access point to the connected account's +1 parts. getController and getSource return
 * null when no account is connected, and authorize is how a caller gets an account connected.
 */
package com.norderex.flashback4dot1.plus1;

import android.app.Activity;

import com.google.android.plus1.PlusOneController;
import com.google.android.plus1.PlusOneSource;
import com.norderex.flashback4dot1.core.model.UserAuth;

/** Gives the app the +1 client of the signed-in account: its controller, source and opt-in. */
public interface PlusOneProvider {
  /** The controller of the connected account, or null when no account is connected. */
  PlusOneController getController();

  /** The +1 server of the connected account, or null when no account is connected. */
  PlusOneSource getSource();

  /**
   * Whether the connected account has opted in to +1; PlusOneButton sends writes only when this is
   * true.
   */
  boolean isOptedIn();

  /** Connects the user's account and lets the user resolve a +1 auth problem on the activity. */
  void authorize(Activity activity, UserAuth userAuth);

  /** Whether +1 can be offered now, i.e. an account is connected. */
  boolean isAvailable();
}

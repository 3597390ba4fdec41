/*
 * Reads the signed-in account and the playback quality from the shared preferences on every call,
 * with no caching, so a change made elsewhere shows on the next call.
 */
package com.norderex.flashback4dot1.app;

import android.accounts.Account;
import android.content.SharedPreferences;

import com.norderex.flashback4dot1.core.model.Stream;

/** The user's account and playback settings, from the app's preferences. */
public final class AccountSettings {
  private final SharedPreferences preferences;

  /** @param preferences where the sign-in keeps the chosen account ("user_account") */
  public AccountSettings(SharedPreferences preferences) {
    this.preferences = preferences;
  }

  /** The signed-in Google account, or null before sign-in. */
  public Account getAccount() {
    String name = preferences.getString("user_account", null);
    // The stored name is wrapped with the account type "com.google"; a missing key gives null
    // rather than an account.
    return name == null ? null : new Account(name, "com.google");
  }

  /** The best quality to play at; setting "hd_playback", on unless turned off. */
  public Stream.Quality getVideoQuality() {
    return preferences.getBoolean("hd_playback", true) ? Stream.Quality.HD : Stream.Quality.SD;
  }
}

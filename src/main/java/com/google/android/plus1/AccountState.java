/*
 * Immutable holder whose fields are all final; the api fills displayName and thumbnailUrl with
 * null when the server's JSON leaves them out.
 */
package com.google.android.plus1;

/**
 * The account's +1 state: whether it opted into +1, and its name and picture.
 */
public final class AccountState {
  public final boolean optedIn;
  public final String displayName;
  public final String thumbnailUrl;

  public AccountState(boolean optedIn, String displayName, String thumbnailUrl) {
    this.optedIn = optedIn;
    this.displayName = displayName;
    this.thumbnailUrl = thumbnailUrl;
  }
}

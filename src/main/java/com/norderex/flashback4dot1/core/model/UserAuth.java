/*
 * Immutable account credentials, created either with the public constructor or with a Builder that
 * forwards to it. No field is checked, so any of them may be null.
 */
package com.norderex.flashback4dot1.core.model;

/** A signed-in account: its name, the service username (if any) and the auth token. */
public final class UserAuth {
  /** The account name, an email address. */
  public final String account;
  /** The service username; null or empty when the account has none yet. */
  public final String username;
  /**
   * The token sent with requests on this account's behalf; null if it was never set.
   */
  public final String authToken;
  /** The kind of token, e.g. how it goes into the authorization header. */
  public final String tokenType;

  /**
   * Public, so callers may skip the Builder; fields are stored exactly as passed.
   */
  public UserAuth(String account, String username, String authToken, String tokenType) {
    this.account = account;
    this.username = username;
    this.authToken = authToken;
    this.tokenType = tokenType;
  }

  /** Builds a {@link UserAuth}. */
  public static final class Builder {
    private String account;
    private String username;
    private String authToken;
    private String tokenType;

    public Builder account(String account) {
      this.account = account;
      return this;
    }

    public Builder username(String username) {
      this.username = username;
      return this;
    }

    public Builder authToken(String authToken) {
      this.authToken = authToken;
      return this;
    }

    public Builder tokenType(String tokenType) {
      this.tokenType = tokenType;
      return this;
    }

    public UserAuth build() {
      // Any field left unset reaches the constructor as null.
      return new UserAuth(account, username, authToken, tokenType);
    }
  }
}

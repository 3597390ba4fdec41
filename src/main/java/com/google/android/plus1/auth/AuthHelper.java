package com.google.android.plus1.auth;

import com.google.common.base.Preconditions;

/**
 * Base class for helpers that acquire an auth token for a client.
 */
public abstract class AuthHelper {
  protected AuthClient client;

  public AuthHelper(AuthClient client) {
    this.client = Preconditions.checkNotNull(client, "missing client");
  }

  /**
   * Unlike the constructor, this takes null; TokenCallback then notifies no one.
   */
  public final void setClient(AuthClient client) {
    this.client = client;
  }
}

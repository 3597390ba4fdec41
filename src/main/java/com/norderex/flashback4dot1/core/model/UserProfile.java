/*
 * Immutable profile value made only through the nested Builder: its setters fill the builder and
 * build() copies each field into final fields. A builder can build more than once, since each call
 * reads its current values into a new object, and unset values stay null.
 */
package com.norderex.flashback4dot1.core.model;

import android.net.Uri;

/** A user's channel profile: names, avatar and the profile's own link. */
public final class UserProfile {
  /** The profile entry's own link; identifies the profile. */
  public final Uri uri;
  public final String username;
  public final String displayUsername;
  /** Avatar; null when the profile has none. */
  public final Uri thumbnailUri;

  /**
   * Copies references only; Uri and String are immutable, so later builder changes never reach a
   * built profile.
   */
  private UserProfile(Builder builder) {
    uri = builder.uri;
    username = builder.username;
    displayUsername = builder.displayUsername;
    thumbnailUri = builder.thumbnailUri;
  }

  /** Builds a {@link UserProfile}. */
  public static final class Builder {
    private Uri uri;
    private String username;
    private String displayUsername;
    private Uri thumbnailUri;

    public Builder uri(Uri uri) {
      this.uri = uri;
      return this;
    }

    public Builder username(String username) {
      this.username = username;
      return this;
    }

    public Builder displayUsername(String displayUsername) {
      this.displayUsername = displayUsername;
      return this;
    }

    public Builder thumbnailUri(Uri thumbnailUri) {
      this.thumbnailUri = thumbnailUri;
      return this;
    }

    public UserProfile build() {
      return new UserProfile(this);
    }
  }
}

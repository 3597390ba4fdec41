/*
 * Immutable subscription value built field by field. Which of channelUri and uri are meaningful
 * depends on type, but nothing here checks that the fields fit it.
 */
package com.norderex.flashback4dot1.core.model;

import android.net.Uri;

/** Something the user follows: a channel, a user's activity or favorites, a playlist, a search. */
public final class Subscription {

  /** What the subscription follows. */
  public enum Type {
    CHANNEL,
    USER,
    FAVORITES,
    PLAYLIST,
    QUERY
  }

  /**
   * Null if the builder never set it.
   */
  public final Type type;
  /** The title; for a QUERY subscription, the search query. */
  public final String title;
  /** The followed channel, for CHANNEL, USER and FAVORITES subscriptions. */
  public final Uri channelUri;
  /** The followed feed, e.g. the playlist of a PLAYLIST subscription. */
  public final Uri uri;

  /**
   * Values are stored as given; a subscription may lack the Uri its type relies on.
   */
  private Subscription(Builder builder) {
    type = builder.type;
    title = builder.title;
    channelUri = builder.channelUri;
    uri = builder.uri;
  }

  /** Builds a {@link Subscription}. */
  public static final class Builder {
    private Type type;
    private String title;
    private Uri channelUri;
    private Uri uri;

    public Builder type(Type type) {
      this.type = type;
      return this;
    }

    public Builder title(String title) {
      this.title = title;
      return this;
    }

    public Builder channelUri(Uri channelUri) {
      this.channelUri = channelUri;
      return this;
    }

    public Builder uri(Uri uri) {
      this.uri = uri;
      return this;
    }

    /**
     * Can be called repeatedly; each call snapshots the current values into a new subscription.
     */
    public Subscription build() {
      return new Subscription(this);
    }
  }
}

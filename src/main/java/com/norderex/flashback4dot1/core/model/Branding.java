/*
 * Immutable branding value filled in through its Builder. Any setter left uncalled leaves that
 * field null, which is how the nullable fields documented below arise.
 */
package com.norderex.flashback4dot1.core.model;

import android.net.Uri;

/** A channel's branding shown with its videos: a banner, where it links, a featured playlist. */
public final class Branding {
  /** Banner image; null when the channel has none. */
  public final Uri bannerUri;
  /** Page the banner opens; may be null. */
  public final Uri bannerTargetUri;
  /** Id of the channel's featured playlist; may be null. */
  public final String featuredPlaylistId;

  /**
   * Values are copied as given; the builder may change afterward without affecting this instance.
   */
  private Branding(Builder builder) {
    bannerUri = builder.bannerUri;
    bannerTargetUri = builder.bannerTargetUri;
    featuredPlaylistId = builder.featuredPlaylistId;
  }

  /** Builds a {@link Branding}. */
  public static final class Builder {
    private Uri bannerUri;
    private Uri bannerTargetUri;
    private String featuredPlaylistId;

    public Builder bannerUri(Uri bannerUri) {
      this.bannerUri = bannerUri;
      return this;
    }

    public Builder bannerTargetUri(Uri bannerTargetUri) {
      this.bannerTargetUri = bannerTargetUri;
      return this;
    }

    public Builder featuredPlaylistId(String featuredPlaylistId) {
      this.featuredPlaylistId = featuredPlaylistId;
      return this;
    }

    /**
     * Can be called more than once; each call snapshots the builder's current values into a new
     * Branding.
     */
    public Branding build() {
      return new Branding(this);
    }
  }
}

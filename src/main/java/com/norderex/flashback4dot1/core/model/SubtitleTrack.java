/*
 * Subtitle track key defined only by its video id; equals and hashCode both use that id, so two
 * tracks for the same video are the same cache key.
 */
package com.norderex.flashback4dot1.core.model;

/** A subtitle track to load; it is the key of the subtitle caches, so it has value equality. */
public final class SubtitleTrack {
  public final String videoId;

  private SubtitleTrack(Builder builder) {
    videoId = builder.videoId;
  }

  @Override
  public boolean equals(Object object) {
    if (!(object instanceof SubtitleTrack)) {
      return false;
    }
    SubtitleTrack other = (SubtitleTrack) object;
    // Null-safe: two tracks whose videoId is null count as equal.
    return videoId == null ? other.videoId == null : videoId.equals(other.videoId);
  }

  @Override
  public int hashCode() {
    // Null gives 0, so it agrees with equals in the null case too.
    return videoId != null ? videoId.hashCode() : 0;
  }

  /** Builds a {@link SubtitleTrack}. */
  public static final class Builder {
    private String videoId;

    public Builder videoId(String videoId) {
      this.videoId = videoId;
      return this;
    }

    public SubtitleTrack build() {
      return new SubtitleTrack(this);
    }
  }
}

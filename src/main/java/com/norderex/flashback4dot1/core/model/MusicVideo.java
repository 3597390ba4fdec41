/*
 * Immutable track value copied field by field from its Builder, without validation.
 */
package com.norderex.flashback4dot1.core.model;

/** A video known to the music service as a track of an artist. */
public final class MusicVideo {
  /**
   * Id of the video that plays this track.
   */
  public final String videoId;
  public final String trackId;
  public final String trackName;
  public final String artistId;
  public final String artistName;
  /** Length in seconds. */
  public final int duration;

  private MusicVideo(Builder builder) {
    videoId = builder.videoId;
    trackId = builder.trackId;
    trackName = builder.trackName;
    artistId = builder.artistId;
    artistName = builder.artistName;
    duration = builder.duration;
  }

  /** Builds a {@link MusicVideo}. */
  public static final class Builder {
    private String videoId;
    private String trackId;
    private String trackName;
    private String artistId;
    private String artistName;
    /**
     * Stays 0 when the builder never sets it.
     */
    private int duration;

    public Builder videoId(String videoId) {
      this.videoId = videoId;
      return this;
    }

    public Builder trackId(String trackId) {
      this.trackId = trackId;
      return this;
    }

    public Builder trackName(String trackName) {
      this.trackName = trackName;
      return this;
    }

    public Builder artistId(String artistId) {
      this.artistId = artistId;
      return this;
    }

    public Builder artistName(String artistName) {
      this.artistName = artistName;
      return this;
    }

    public Builder duration(int duration) {
      this.duration = duration;
      return this;
    }

    /**
     * Can be called repeatedly; each call snapshots the current builder values into a new track.
     */
    public MusicVideo build() {
      return new MusicVideo(this);
    }
  }
}

package com.norderex.flashback4dot1.core.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** What the music service knows around one artist: its tracks, a mix of tracks, related artists. */
public final class ArtistBundle {
  /** The artist's own music videos; never null, unmodifiable. */
  public final List<MusicVideo> artistTape;
  /** Music videos mixed from related artists; never null, unmodifiable. */
  public final List<MusicVideo> mixTape;
  /** The artists related to this one; never null, unmodifiable. */
  public final List<ArtistBundle$Related> relatedArtists;

  private ArtistBundle(Builder builder) {
    artistTape = Collections.unmodifiableList(new ArrayList<MusicVideo>(builder.artistTape));
    mixTape = Collections.unmodifiableList(new ArrayList<MusicVideo>(builder.mixTape));
    relatedArtists =
        Collections.unmodifiableList(new ArrayList<ArtistBundle$Related>(builder.relatedArtists));
  }

  /** Builds an {@link ArtistBundle}. */
  public static final class Builder {
    private final List<MusicVideo> artistTape = new ArrayList<MusicVideo>();
    private final List<MusicVideo> mixTape = new ArrayList<MusicVideo>();
    private final List<ArtistBundle$Related> relatedArtists = new ArrayList<ArtistBundle$Related>();

    public Builder addArtistTrack(MusicVideo track) {
      artistTape.add(track);
      return this;
    }

    public Builder addMixTrack(MusicVideo track) {
      mixTape.add(track);
      return this;
    }

    public Builder addRelatedArtist(ArtistBundle$Related artist) {
      relatedArtists.add(artist);
      return this;
    }

    public ArtistBundle build() {
      return new ArtistBundle(this);
    }
  }
}

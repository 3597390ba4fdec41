/*
 * Immutable result that gathers an artist's tracks, a mix of tracks and related artists. The
 * nested Builder collects entries one by one into growable lists, and build() snapshots them.
 * Related is a separate immutable value with its own builder and is added through
 * addRelatedArtist.
 */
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
  public final List<Related> relatedArtists;

  /**
   * Each list is copied before being wrapped, so later adds on the same builder never show up in a
   * bundle already built.
   */
  private ArtistBundle(Builder builder) {
    artistTape = Collections.unmodifiableList(new ArrayList<MusicVideo>(builder.artistTape));
    mixTape = Collections.unmodifiableList(new ArrayList<MusicVideo>(builder.mixTape));
    relatedArtists =
        Collections.unmodifiableList(new ArrayList<Related>(builder.relatedArtists));
  }

  /** Builds an {@link ArtistBundle}. */
  public static final class Builder {
    /**
     * Insertion order is kept and nothing rejects duplicates or nulls; each list ends up in the
     * bundle exactly as added.
     */
    private final List<MusicVideo> artistTape = new ArrayList<MusicVideo>();
    private final List<MusicVideo> mixTape = new ArrayList<MusicVideo>();
    private final List<Related> relatedArtists = new ArrayList<Related>();

    public Builder addArtistTrack(MusicVideo track) {
      artistTape.add(track);
      return this;
    }

    public Builder addMixTrack(MusicVideo track) {
      mixTape.add(track);
      return this;
    }

    public Builder addRelatedArtist(Related artist) {
      relatedArtists.add(artist);
      return this;
    }

    /**
     * The builder stays usable after build(); a second call yields a new bundle holding everything
     * added so far, including the earlier entries.
     */
    public ArtistBundle build() {
      return new ArtistBundle(this);
    }
  }

  /** An artist related to the one of an {@link ArtistBundle}. */
  public static final class Related {
    /** The artist id, as the music service knows it. */
    public final String id;
    /** The artist's name, for showing in the list of related artists. */
    public final String name;

    /**
     * Fields whose setters were never called stay null; nothing here checks them.
     */
    private Related(Builder builder) {
      id = builder.id;
      name = builder.name;
    }

    /** Builds a {@link Related}. */
    public static final class Builder {
      private String id;
      private String name;

      public Builder id(String id) {
        this.id = id;
        return this;
      }

      public Builder name(String name) {
        this.name = name;
        return this;
      }

      public Related build() {
        return new Related(this);
      }
    }
  }
}

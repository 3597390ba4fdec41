package com.norderex.flashback4dot1.core.model;

/** An artist related to the one of an {@link ArtistBundle}. */
public final class ArtistBundle$Related {
  /** The artist id, as the music service knows it. */
  public final String id;
  /** The artist's name, for showing in the list of related artists. */
  public final String name;

  private ArtistBundle$Related(Builder builder) {
    id = builder.id;
    name = builder.name;
  }

  /** Builds an {@link ArtistBundle$Related}. */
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

    public ArtistBundle$Related build() {
      return new ArtistBundle$Related(this);
    }
  }
}

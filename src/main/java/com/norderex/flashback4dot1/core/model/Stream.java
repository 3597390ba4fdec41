/*
 * Holds only the Quality enum; its Builder always makes a new Stream with no data.
 */
package com.norderex.flashback4dot1.core.model;

/** A playable stream of a video; so far only its {@link Quality} is used. */
public final class Stream {

  /** The resolution class of a stream, as reported in playback statistics. */
  public enum Quality {
    /**
     * Constants are declared SD then HD, so ordinal() and values() follow that order.
     */
    SD,
    HD
  }

  private Stream() {
  }

  /** Builds a {@link Stream}. */
  public static final class Builder {

    public Stream build() {
      return new Stream();
    }
  }
}

package com.norderex.flashback4dot1.core.model;

/** A comment on a video, as posted or listed; its callers so far only pass it around. */
public final class Comment {

  private Comment() {
  }

  /** Builds a {@link Comment}. */
  public static final class Builder {

    public Comment build() {
      return new Comment();
    }
  }
}

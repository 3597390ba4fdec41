/*
 * Immutable comment value filled in through its Builder; every field is stored as given, without
 * checks or copies.
 */
package com.norderex.flashback4dot1.core.model;

import java.util.Date;

/** A comment on a video, as posted or listed: who wrote it, what, and when. */
public final class Comment {
  /** The author's display name. */
  public final String author;
  /**
   * The comment's text; null if the builder never set it.
   */
  public final String content;
  /** When it was posted; may be null. */
  public final Date published;

  private Comment(Builder builder) {
    author = builder.author;
    content = builder.content;
    // The Date is stored as the same object the builder received, so later changes to that Date
    // show through this field.
    published = builder.published;
  }

  /** Builds a {@link Comment}. */
  public static final class Builder {
    private String author;
    private String content;
    private Date published;

    public Builder author(String author) {
      this.author = author;
      return this;
    }

    public Builder content(String content) {
      this.content = content;
      return this;
    }

    public Builder published(Date published) {
      this.published = published;
      return this;
    }

    public Comment build() {
      return new Comment(this);
    }
  }
}

/*
 * Immutable playlist value that serializes through a private SerializedForm, because it holds Uri
 * fields. writeReplace swaps in the form on writing, readObject rejects a Playlist read directly,
 * and the form's readResolve rebuilds the Playlist through the Builder. Any new field has to be
 * added to the Builder, the form's constructor and readResolve, or it is lost in a round trip.
 */
package com.norderex.flashback4dot1.core.model;

import android.net.Uri;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/** A playlist entry: its title, author, size and the links to its videos and to edit it. */
public final class Playlist implements Serializable {
  /**
   * Never written to a stream, since writeReplace always substitutes the serialized form.
   */
  private static final long serialVersionUID = 1L;

  /** Feed of the playlist's videos. */
  public final Uri contentUri;
  /** Link used to delete or change the playlist. */
  public final Uri editUri;
  public final String title;
  public final String summary;
  /** Display name of the playlist's owner. */
  public final String author;
  /** Number of videos. */
  public final int size;
  /** The playlist's pictures, as a video's, in three qualities; null when it has none. */
  public final Uri defaultThumbnailUri;
  public final Uri mqThumbnailUri;
  public final Uri hqThumbnailUri;

  private Playlist(Builder builder) {
    contentUri = builder.contentUri;
    editUri = builder.editUri;
    title = builder.title;
    summary = builder.summary;
    author = builder.author;
    size = builder.size;
    defaultThumbnailUri = builder.defaultThumbnailUri;
    mqThumbnailUri = builder.mqThumbnailUri;
    hqThumbnailUri = builder.hqThumbnailUri;
  }

  /** Uri is not Serializable, so a playlist is written as its {@link SerializedForm}. */
  private Object writeReplace() {
    // Object serialization calls this before writing, so the stream holds a SerializedForm instead
    // of this object.
    return new SerializedForm(this);
  }

  /**
   * A stream that claims to hold a Playlist directly is refused, so the only way to obtain one
   * from a stream is readResolve through the Builder.
   */
  private void readObject(ObjectInputStream in) throws InvalidObjectException {
    throw new InvalidObjectException("Playlist is read through its serialized form");
  }

  /** The serialized form of a {@link Playlist}: its Uris as strings. */
  private static final class SerializedForm implements Serializable {
    /**
     * This is the identifier actually written to streams; changing it or the form's fields makes
     * previously written playlists unreadable.
     */
    private static final long serialVersionUID = 1L;

    private final String contentUri;
    private final String editUri;
    private final String title;
    private final String summary;
    private final String author;
    private final int size;
    /**
     * Three entries in the order default, mq, hq; readResolve reads them back by the same indexes.
     */
    private final String[] thumbnailUris;

    SerializedForm(Playlist playlist) {
      // A null Uri becomes a null string here and turns back into null in readResolve, so missing
      // links survive a round trip.
      contentUri = string(playlist.contentUri);
      editUri = string(playlist.editUri);
      title = playlist.title;
      summary = playlist.summary;
      author = playlist.author;
      size = playlist.size;
      // Writes each thumbnail Uri as a string, in the same default, mq, hq order that
      // thumbnailUris takes.
      thumbnailUris = new String[] {string(playlist.defaultThumbnailUri),
          string(playlist.mqThumbnailUri), string(playlist.hqThumbnailUri)};
    }

    private static String string(Uri uri) {
      return uri != null ? uri.toString() : null;
    }

    private static Uri uri(String uri) {
      return uri != null ? Uri.parse(uri) : null;
    }

    /**
     * Called after the form is read; it returns a new Playlist in its place, rebuilding each Uri
     * by parsing the stored string.
     */
    private Object readResolve() {
      return new Builder()
          .contentUri(uri(contentUri))
          .editUri(uri(editUri))
          .title(title)
          .summary(summary)
          .author(author)
          .size(size)
          .thumbnailUris(uri(thumbnailUris[0]), uri(thumbnailUris[1]), uri(thumbnailUris[2]))
          .build();
    }
  }

  /** Builds a {@link Playlist}. */
  public static final class Builder {
    private Uri contentUri;
    private Uri editUri;
    private String title;
    private String summary;
    private String author;
    /**
     * Stays 0 when unset.
     */
    private int size;
    private Uri defaultThumbnailUri;
    private Uri mqThumbnailUri;
    private Uri hqThumbnailUri;

    public Builder contentUri(Uri contentUri) {
      this.contentUri = contentUri;
      return this;
    }

    public Builder editUri(Uri editUri) {
      this.editUri = editUri;
      return this;
    }

    public Builder title(String title) {
      this.title = title;
      return this;
    }

    public Builder summary(String summary) {
      this.summary = summary;
      return this;
    }

    public Builder author(String author) {
      this.author = author;
      return this;
    }

    public Builder size(int size) {
      this.size = size;
      return this;
    }

    /**
     * The three thumbnails are set together in one call; a later call replaces all three, so
     * passing null for one clears it.
     */
    public Builder thumbnailUris(Uri defaultUri, Uri mqUri, Uri hqUri) {
      this.defaultThumbnailUri = defaultUri;
      this.mqThumbnailUri = mqUri;
      this.hqThumbnailUri = hqUri;
      return this;
    }

    public Playlist build() {
      return new Playlist(this);
    }
  }
}

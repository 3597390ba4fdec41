/*
 * One immutable feed page built through a generic Builder; build() copies the collected entries
 * into an unmodifiable list, so the page stays fixed while the builder is reused.
 */
package com.norderex.flashback4dot1.core.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** One page of a feed: its entries and the link to the next page. */
public final class Page<T> {
  /** Never null; unmodifiable. */
  public final List<T> entries;
  /** Page size the feed reports; 0 when the feed has no results. */
  public final int elementsPerPage;
  /** Next page; null on the last page. */
  public final Uri nextUri;

  private Page(Builder<T> builder) {
    // Copying before wrapping detaches the page from the builder's list, so later addEntry calls
    // leave built pages unchanged.
    entries = Collections.unmodifiableList(new ArrayList<T>(builder.entries));
    elementsPerPage = builder.elementsPerPage;
    nextUri = builder.nextUri;
  }

  /** Builds a {@link Page}; with nothing set it builds an empty last page. */
  public static final class Builder<T> {
    private final List<T> entries = new ArrayList<T>();
    /**
     * Defaults to 0, matching the empty-feed case.
     */
    private int elementsPerPage;
    private Uri nextUri;

    public Builder<T> addEntry(T entry) {
      entries.add(entry);
      return this;
    }

    /**
     * Replaces rather than appends: entries(list) after addEntry drops the added entry, while
     * addEntry after entries(list) appends to it. A null list throws NullPointerException from
     * addAll.
     */
    public Builder<T> entries(List<? extends T> entries) {
      this.entries.clear();
      this.entries.addAll(entries);
      return this;
    }

    public Builder<T> elementsPerPage(int elementsPerPage) {
      this.elementsPerPage = elementsPerPage;
      return this;
    }

    public Builder<T> nextUri(Uri nextUri) {
      this.nextUri = nextUri;
      return this;
    }

    public Page<T> build() {
      return new Page<T>(this);
    }
  }
}

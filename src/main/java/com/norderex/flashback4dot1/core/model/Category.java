/*
 * Serializable category value with two built-in kinds, All and Live, made by factory methods from
 * string resources, plus fetched categories made by the Builder. Equality and hashing look only at
 * the term and the live flag, never at the label.
 */
package com.norderex.flashback4dot1.core.model;

import android.content.res.Resources;

import com.norderex.flashback4dot1.R;

import java.io.Serializable;

/** A video category to browse by; its label is what {@link #toString()} shows in a list. */
public final class Category implements Serializable {
  private static final long serialVersionUID = 1L;

  /** The category term for feed requests; null for the All and Live categories. */
  public final String term;
  private final String label;
  private final boolean live;

  /**
   * Only createLiveCategory passes true for live; the factories and the Builder are the only ways
   * in.
   */
  private Category(String term, String label, boolean live) {
    this.term = term;
    this.label = label;
    this.live = live;
  }

  /**
   * The category of all videos. Every country has the same one, so {@code country} changes
   * nothing; it is taken for symmetry with the fetched, per-country categories.
   */
  public static Category createAllCategory(Resources resources, String country) {
    // The label is resolved now from resources and stored, so a serialized category keeps the text
    // of the locale it was made in.
    return new Category(null, resources.getString(R.string.category_all), false);
  }

  /**
   * The category of live events, browsed through live feeds instead of a term. As for the All
   * category, {@code country} changes nothing.
   */
  public static Category createLiveCategory(Resources resources, String country) {
    return new Category(null, resources.getString(R.string.category_live), true);
  }

  /** Whether this is the live-events category. */
  public boolean isLive() {
    return live;
  }

  @Override
  public String toString() {
    return label;
  }

  @Override
  public boolean equals(Object object) {
    if (!(object instanceof Category)) {
      return false;
    }
    Category other = (Category) object;
    // The label is ignored, so All (null term, not live) and Live (null term, live) differ only by
    // the flag, and a built category with a null term equals All.
    return live == other.live && (term == null ? other.term == null : term.equals(other.term));
  }

  @Override
  public int hashCode() {
    // Built from the same two inputs as equals, so equal categories always hash alike; for example
    // All hashes to 0 and Live to 1.
    return (term != null ? term.hashCode() : 0) * 31 + (live ? 1 : 0);
  }

  /** Builds a fetched {@link Category}. */
  public static final class Builder {
    private String term;
    private String label;

    public Builder term(String term) {
      this.term = term;
      return this;
    }

    public Builder label(String label) {
      this.label = label;
      return this;
    }

    /**
     * Always builds a non-live category; a term left unset gives null, which makes the result
     * equal to the All category.
     */
    public Category build() {
      return new Category(term, label, false);
    }
  }
}

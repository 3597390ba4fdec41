/*
 * Immutable holder for one batch item's outcome, kept as an untyped Object; callers must test for
 * null before casting to the expected entry type.
 */
package com.norderex.flashback4dot1.core.model;

/** One result of a batch request: the entry it returned, or null when that item failed. */
public final class BatchEntry {
  /** The returned entry (e.g. a {@link Video}); null when the item failed. */
  public final Object value;

  private BatchEntry(Builder builder) {
    value = builder.value;
  }

  /** Builds a {@link BatchEntry}. */
  public static final class Builder {
    private Object value;

    public Builder value(Object value) {
      this.value = value;
      return this;
    }

    public BatchEntry build() {
      return new BatchEntry(this);
    }
  }
}

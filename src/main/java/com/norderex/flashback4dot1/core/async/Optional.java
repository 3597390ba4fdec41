/*
 * Holds one value fixed at construction, where null stands for an empty lookup.
 */
package com.norderex.flashback4dot1.core.async;

/** A lookup result that may be empty; {@code get} then returns null. */
public final class Optional {
  private final Object value;

  public Optional(Object value) {
    this.value = value;
  }

  public Object get() {
    return value;
  }
}

/*
 * Pairs a cached element with its fetch time. Being Serializable lets DiskCache write it, provided
 * the element is serializable too.
 */
package com.norderex.flashback4dot1.core.async;

import java.io.Serializable;

/** A cached value with the time, in clock milliseconds, when it was fetched. */
public final class Timestamped implements Serializable {
  public final Object element;
  public final long timestamp;

  public Timestamped(Object element, long timestamp) {
    this.element = element;
    this.timestamp = timestamp;
  }
}

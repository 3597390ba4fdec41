/*
 * Declares key-based reads and writes shared by the in-memory and the disk caches.
 */
package com.norderex.flashback4dot1.core.cache;

/** A cache of Timestamped values by request key. */
public interface CacheWriter {
  Object get(Object key);

  void put(Object key, Object value);
}

/*
 * Lets a fetch fill a cache with the entries its key and value imply, through the CacheWriter it
 * is handed.
 */
package com.norderex.flashback4dot1.core.cache;

/** Writes the entries that one fetched value stands for into a cache. */
public interface CachePopulator {
  void populate(Object key, Object value, CacheWriter cacheWriter);
}

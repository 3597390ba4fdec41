/*
 * Keeps recent entries in an access-ordered LinkedHashMap, which drops its least recently used
 * entry once a put pushes the size past the limit.
 */
package com.norderex.flashback4dot1.core.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/** An in-memory cache of at most a given number of entries, least recently used out first. */
public class BoundedCache implements CacheWriter {
  private final Map map;

  public BoundedCache(int maxSize) {
    // Access order makes get reorder entries, so reads change the map as well, which is why get is
    // synchronized too. With maxSize 2, putting a and b, reading a, then putting c evicts b.
    map = new LinkedHashMap(16, 0.75f, true) {
      @Override
      protected boolean removeEldestEntry(Map.Entry eldest) {
        return size() > maxSize;
      }
    };
  }

  @Override
  public synchronized Object get(Object key) {
    return map.get(key);
  }

  @Override
  public synchronized void put(Object key, Object value) {
    map.put(key, value);
  }
}

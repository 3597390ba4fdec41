/*
 * Wraps every value in a SoftReference before it enters the bounded map, and unwraps it on reads.
 */
package com.norderex.flashback4dot1.core.cache;

import java.lang.ref.SoftReference;

/** A BoundedCache holding its values softly, so the VM may drop them when memory is low. */
public final class MemoryCache extends BoundedCache {
  public MemoryCache(int maxSize) {
    super(maxSize);
  }

  @Override
  public Object get(Object key) {
    SoftReference reference = (SoftReference) super.get(key);
    // A collected value reads as null, the same as a key that was never stored or has been
    // evicted.
    return reference == null ? null : reference.get();
  }

  @Override
  public void put(Object key, Object value) {
    super.put(key, new SoftReference(value));
  }
}

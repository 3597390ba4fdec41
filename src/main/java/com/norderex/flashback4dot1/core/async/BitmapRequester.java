/*
 * Puts a timestamped cache in front of another requester. A fresh entry answers at once; otherwise
 * the request is passed on, and its result is stored with the time it arrived.
 */
package com.norderex.flashback4dot1.core.async;

import com.norderex.flashback4dot1.core.cache.CacheWriter;

import java.util.function.LongSupplier;

/** Answers from a cache while the entry is younger than the TTL, else fetches and caches it. */
public final class BitmapRequester implements AsyncRequestQueue {
  private final CacheWriter cache;
  private final AsyncRequestQueue requester;
  private final long ttlMs;
  private final LongSupplier clock;

  public BitmapRequester(CacheWriter cache, AsyncRequestQueue requester, long ttlMs,
      LongSupplier clock) {
    this.cache = cache;
    this.requester = requester;
    this.ttlMs = ttlMs;
    this.clock = clock;
  }

  @Override
  public void request(Object key, AsyncCallback callback) {
    Timestamped cached = (Timestamped) cache.get(key);
    // An entry is fresh while its age is under ttlMs. With a ttl of 60000 and an entry stored at
    // 1000, a request at 50000 is a hit and one at 61000 fetches. A hit calls back on the caller's
    // thread.
    if (cached != null && clock.getAsLong() - cached.timestamp < ttlMs) {
      callback.onSuccess(key, cached.element);
      return;
    }
    requester.request(key, new AsyncCallback() {
      @Override
      public void onSuccess(Object request, Object result) {
        cache.put(key, new Timestamped(result, clock.getAsLong()));
        callback.onSuccess(key, result);
      }

      @Override
      public void onError(Object request, Exception exception) {
        // Errors are not cached and leave any stale entry in place.
        callback.onError(key, exception);
      }
    });
  }
}

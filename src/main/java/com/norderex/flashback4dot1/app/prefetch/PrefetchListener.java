/*
 * Prefetcher calls onDataChanged on the main thread after every status change.
 */
package com.norderex.flashback4dot1.app.prefetch;

/** Hears that the prefetch status of some video changed. */
public interface PrefetchListener {
  void onDataChanged();
}

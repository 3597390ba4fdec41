/*
 * Prefetcher answers both from its run statuses and its kept files; isRunning stays true while any
 * fetch is unfinished.
 */
package com.norderex.flashback4dot1.app.prefetch;

import com.norderex.flashback4dot1.core.transfer.Transfer;

/** What a video row reads of prefetching: a video's status and whether prefetching is under way. */
public interface PrefetchController {
  /** The video's status, or null when it is neither kept nor asked for. */
  Transfer.Status getStatus(String videoId);

  boolean isRunning();
}

package com.norderex.flashback4dot1.app.ui;

import com.norderex.flashback4dot1.core.model.Event;
import com.norderex.flashback4dot1.core.utils.Predicate;

import java.util.HashSet;
import java.util.Set;

/**
 * Predicate that accepts events targeting playable videos and filters out
 * videos and groups that were already seen.
 *
 */
public final class DuplicateEventFilter implements Predicate {

  private final PlayableVideoFilter videoFilter = new PlayableVideoFilter();

  private final Set seenGroupIds = new HashSet();
  private final Set seenVideoIds = new HashSet();

  @Override
  public final boolean apply(Object obj) {
    return accept((Event) obj);
  }

  /**
   * Call this to reset the filter. Subsequent calls to {@link #accept(Event)}
   * will start fresh.
   */
  public final void reset() {
    seenGroupIds.clear();
    seenVideoIds.clear();
  }

  /**
   * @param event an event.
   * @return whether the event passes the filter, namely, whether it targets
   *         a playable video that has not been seen yet.
   */
  public final boolean accept(Event event) {
    // Events with no action, no video target or an unplayable video are rejected and are not
    // recorded.
    if (event.action == null) {
      return false;
    }
    if (!event.targetIsVideo()) {
      return false;
    }
    if (!PlayableVideoFilter.isPlayable(event.targetVideo)) {
      return false;
    }
    // An event whose group was already seen is dropped even if its video is new. A null group id
    // skips this check.
    if (event.groupId != null && seenGroupIds.contains(event.groupId)) {
      return false;
    }
    if (seenVideoIds.contains(event.targetVideo.id)) {
      return false;
    }

    // Add this video for future checks.
    seenGroupIds.add(event.groupId);
    // Both sets grow only for accepted events, so results depend on the order events are checked
    // in. Call reset before filtering a new list.
    seenVideoIds.add(event.targetVideo.id);
    return true;
  }
}

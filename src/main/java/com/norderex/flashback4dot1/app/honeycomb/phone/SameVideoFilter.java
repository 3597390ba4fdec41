/*
 * Predicate that accepts a list item when it is a Video with a non-null edit URI equal to the edit
 * URI of the parent task's video. Null items and null URIs never match.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.utils.Predicate;

final class SameVideoFilter implements Predicate {

  SameVideoFilter(RemoveFromPlaylistTask task) {
    this.parent = task;
  }

  @Override
  public final boolean apply(Object item) {
    Video video = (Video) item;
    if ((video != null) && (video.editUri != null) &&
        (video.editUri.equals(this.parent.video.editUri))) {
      return true;
    }
    return false;
  }

  final RemoveFromPlaylistTask parent;
}

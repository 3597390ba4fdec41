package com.norderex.flashback4dot1.app.ui;

import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.utils.Predicate;

/**
 * Predicate that returns true if a video is in a state that allows it to be
 * played. A video is playable either if its state is actually
 * {@link Video.State#PLAYABLE} or if it is processing and live.
 *
 */
public final class PlayableVideoFilter implements Predicate {

  @Override
  public final boolean apply(Object obj) {
    return isPlayable((Video) obj);
  }

  /**
   * A null video is not playable. A PROCESSING video passes only if it is live, so a PROCESSING
   * video that is not live returns false.
   */
  public static boolean isPlayable(Video video) {
    return video != null && (
        video.state == Video.State.PLAYABLE ||
        (video.state == Video.State.PROCESSING && video.isLive()));
  }
}

/*
 * Receives a tapped video and its list position in place of the controller opening it.
 */
package com.norderex.flashback4dot1.app.ui;

import com.norderex.flashback4dot1.core.model.Video;

/** Takes the taps on a {@link VideoListController}'s videos in place of opening them. */
public interface VideoListListener {
  void onVideoClicked(Video video, int position);
}

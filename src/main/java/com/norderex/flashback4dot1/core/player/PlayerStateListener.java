/*
 * Decouples the Director from its screen. The Director only reports load, error, branding,
 * fullscreen, ad and stop events, and the screen decides what to show for each.
 */
package com.norderex.flashback4dot1.core.player;

import com.norderex.flashback4dot1.core.model.Branding;
import com.norderex.flashback4dot1.core.model.VastAd;
import com.norderex.flashback4dot1.core.model.Video;

/** What a {@link Director} tells its screen as it loads and plays a list of videos. */
public interface PlayerStateListener {
  /** The next video is being fetched; the last one's details no longer apply. */
  void onLoadingVideo();

  void onVideoLoaded(Video video);

  /**
   * The exception's reason separates fetch failures, unplayable videos and stream errors.
   */
  void onError(DirectorException exception);

  /** The player asks to go into fullscreen, or out of it. */
  void requestFullscreen(boolean fullscreen);

  /** The branding of the video's channel. */
  void onBranding(Branding branding);

  void onAdStarted(VastAd ad);

  /** The ad is over; the video it came before plays next. */
  void onAdEnded(Video video);

  void onStopped(Director.StopReason reason);
}

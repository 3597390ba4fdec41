/*
 * Declares the calls a player makes to report playback and ad events. Implementations turn these
 * events into tracking pings, and the interface also carries the ReferrerTracker calls it extends.
 */
package com.norderex.flashback4dot1.core.loader;

import android.net.Uri;
import android.os.Message;

import com.norderex.flashback4dot1.core.model.Stream;
import com.norderex.flashback4dot1.core.model.VastAd;
import com.norderex.flashback4dot1.core.model.Video;

import java.util.List;

/** The player's playback and ad events, turned into playback and ad tracking pings. */
public interface AdTrackingCallbacks extends ReferrerTracker {
  void forwardMessage(Message message);

  void postVideo(Video video);

  void postVastAd(VastAd vastAd);

  void postQuality(Stream.Quality quality);

  void postAdStart();

  void postQuit();

  void postClickthrough();

  void postTitleClick();

  void postSkipShown();

  void postSkip();

  void startPlayback();

  void setStreamUri(Uri streamUri, boolean muted);

  void reportPlayStarted();

  /**
   * Pairs with scheduleSegmentPing and stops a segment ping that it scheduled.
   */
  void cancelSegmentPing();

  void scheduleSegmentPing();

  boolean isPlaybackFlag();

  void addReferrers(List referrers);

  void postResume();

  void postStop();

  void postEnd();

  void postRebuffer();

  void postSegmentStart();

  /**
   * Positions and durations are in milliseconds, as the parameter names say.
   */
  void postCurrentTime(int positionMs);

  void postPause();

  void postPlaybackStart();

  void postProgress(int positionMs, int durationMs, int extra);
}

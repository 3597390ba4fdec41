/*
 * Drives playback of a navigator's videos on a PlayerHost: start hooks the navigator's callback,
 * loadVideo closes the current video and fetches the next, onVideo runs the age check, and
 * playIfPlayable requests branding, subtitles and an ad. An ad plays first when one arrives, and
 * endAd then opens the content stream. The player's messages come back through onPlayerMessage,
 * where an ended video moves on to the next one or to finished. Pending requests are tied to the
 * video or navigator that asked for them, and closeVideo clears the video so that late results are
 * dropped. Everything runs on the main thread.
 */
package com.norderex.flashback4dot1.core.player;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.async.paging.IndexedNavigator;
import com.norderex.flashback4dot1.core.async.paging.PagedNavigator;
import com.norderex.flashback4dot1.core.loader.AdTrackingCallbacks;
import com.norderex.flashback4dot1.core.loader.AnalyticsListener;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.loader.PlayerSettings;
import com.norderex.flashback4dot1.core.loader.VideoLoader;
import com.norderex.flashback4dot1.core.model.Branding;
import com.norderex.flashback4dot1.core.model.SubtitleTrack;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.model.VastAd;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.player.DirectorException.ErrorReason;
import com.norderex.flashback4dot1.core.utils.IntentHelper;
import com.norderex.flashback4dot1.core.utils.NetworkStatus;

import java.io.IOException;
import java.util.List;

/** Plays a list of videos, each after its ad, on a {@link PlayerHost}, with overlays and pings. */
public final class Director {
  /** Why playback stopped for good. */
  public enum StopReason {
    /** The list has no more videos. */
    ITERATOR_FINISHED,
    /** A restricted video's age check was not passed, so it may not start. */
    AUTOPLAY_DENIED
  }

  /**
   * While the player plays, the time, the ad progress and the subtitle line refresh twice a
   * second.
   */
  private static final int PROGRESS_INTERVAL_MS = 500;
  /** Preference: whether subtitles are shown. */
  private static final String SUBTITLES_ON = "subtitles_on";

  /** What to do with a result of a request made for the current video. */
  private interface Result {
    /**
     * Handlers receive the raw result and cast it to the type their request yields.
     */
    void on(Object result);
  }

  private final PlayerHost player;
  private final Activity activity;
  private final SharedPreferences preferences;
  private final GDataClient gdataClient;
  private final ImageClient imageClient;
  private final VideoLoader videoLoader;
  private final AdTrackingCallbacks tracker;
  private final PlayerSettings playerSettings;
  private final DefaultAdultContentHelper adultContentHelper;
  private final Analytics analytics;
  private final PlaybackClient playbackClient;
  private final PlayerStateListener listener;
  private final DefaultControllerOverlay controllerOverlay;
  private final DefaultBrandingOverlay brandingOverlay;
  private final AdOverlay adOverlay;
  private final DefaultLiveOverlay liveOverlay;
  private final DefaultSubtitleOverlay subtitleOverlay;
  private final ErrorHelper errorHelper;
  private final NetworkStatus networkStatus;
  private final AnalyticsListener statsReporter;
  private final AnalyticsListener adStatsReporter;
  /**
   * Posts to the main looper so progress ticks run where the views live; progress is a single
   * instance so removeCallbacks can cancel any pending tick.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Runnable progress = this::updateProgress;

  /**
   * Replaced by each start; its callback compares against this field, so results of a replaced
   * navigator are ignored.
   */
  private IndexedNavigator navigator;
  /** The playlist to play on when the navigator is done; null for none. */
  private String playlistId;
  /** The video loaded; null while the next one is fetched. */
  private Video video;
  /** The ad playing, and its own video; null outside ads. */
  private VastAd ad;
  /**
   * Set and cleared together with ad in playAd, endAd and closeVideo; learnMore and gotoAdvertiser
   * act only while it is set.
   */
  private Video adVideo;
  /** Whether the video is loaded without playing it. */
  private boolean stopped;
  /** Where the video's stream starts. */
  private int startPosition;
  /** Whether the video's stream is open on the player. */
  private boolean contentOpen;
  /** Whether the video's stream has started playing (its playback pinged). */
  private boolean contentStarted;
  /**
   * The last requested state, so setFullscreen acts only on a change and onFullscreen can toggle
   * it.
   */
  private boolean fullscreen;
  /** Repeats what failed last; null when there is nothing to retry. */
  private Runnable retryAction;

  private Director(PlayerHost player, Activity activity, SharedPreferences preferences,
      GDataClient gdataClient, ImageClient imageClient, VideoLoader videoLoader,
      AdTrackingCallbacks tracker, PlayerSettings playerSettings,
      DefaultAdultContentHelper adultContentHelper, Analytics analytics,
      PlaybackClient playbackClient, PlayerStateListener listener,
      DefaultControllerOverlay controllerOverlay, DefaultBrandingOverlay brandingOverlay,
      AdOverlay adOverlay, DefaultLiveOverlay liveOverlay, DefaultSubtitleOverlay subtitleOverlay,
      ErrorHelper errorHelper, NetworkStatus networkStatus, AnalyticsListener statsReporter,
      AnalyticsListener adStatsReporter) {
    this.player = player;
    this.activity = activity;
    this.preferences = preferences;
    this.gdataClient = gdataClient;
    this.imageClient = imageClient;
    this.videoLoader = videoLoader;
    this.tracker = tracker;
    this.playerSettings = playerSettings;
    this.adultContentHelper = adultContentHelper;
    this.analytics = analytics;
    this.playbackClient = playbackClient;
    this.listener = listener;
    this.controllerOverlay = controllerOverlay;
    this.brandingOverlay = brandingOverlay;
    this.adOverlay = adOverlay;
    this.liveOverlay = liveOverlay;
    this.subtitleOverlay = subtitleOverlay;
    this.errorHelper = errorHelper;
    this.networkStatus = networkStatus;
    this.statsReporter = statsReporter;
    this.adStatsReporter = adStatsReporter;
    // The player's state messages reach onPlayerMessage on the main thread for the Director's
    // whole life.
    player.addHandler(new Handler(Looper.getMainLooper(), this::onPlayerMessage));
    // One Controls serves both the controller overlay and the ad overlay.
    Controls controls = new Controls();
    controllerOverlay.setListener(controls);
    adOverlay.setListener(controls);
  }

  /**
   * @param tracker the ping tracker of playback and ads
   * @param statsReporter told of stream errors
   * @param adStatsReporter told of ads played to their end or skipped
   */
  public static Director create(PlayerHost player, Activity activity,
      SharedPreferences preferences, GDataClient gdataClient, ImageClient imageClient,
      VideoLoader videoLoader, AdTrackingCallbacks tracker, PlayerSettings playerSettings,
      DefaultAdultContentHelper adultContentHelper, Analytics analytics,
      PlaybackClient playbackClient, PlayerStateListener listener,
      DefaultControllerOverlay controllerOverlay, DefaultBrandingOverlay brandingOverlay,
      AdOverlay adOverlay, DefaultLiveOverlay liveOverlay, DefaultSubtitleOverlay subtitleOverlay,
      ErrorHelper errorHelper, NetworkStatus networkStatus, AnalyticsListener statsReporter,
      AnalyticsListener adStatsReporter) {
    return new Director(player, activity, preferences, gdataClient, imageClient, videoLoader,
        tracker, playerSettings, adultContentHelper, analytics, playbackClient, listener,
        controllerOverlay, brandingOverlay, adOverlay, liveOverlay, subtitleOverlay, errorHelper,
        networkStatus, statsReporter, adStatsReporter);
  }

  /** The overlays' views, from the bottom up. */
  public View[] getOverlayViews() {
    return new View[] {
        brandingOverlay, subtitleOverlay, controllerOverlay, adOverlay.getView(), liveOverlay};
  }

  /** Switches the overlays into fullscreen or out of it, and asks the screen to follow. */
  public void setFullscreen(boolean fullscreen) {
    // The guard keeps repeated calls from asking the screen for the same mode again.
    if (this.fullscreen != fullscreen) {
      this.fullscreen = fullscreen;
      controllerOverlay.setFullscreen(fullscreen);
      adOverlay.setFullscreen(fullscreen);
      listener.requestFullscreen(fullscreen);
    }
  }

  /** Whether the controls offer their fullscreen button. */
  public void setFullscreenToggleEnabled(boolean enabled) {
    controllerOverlay.setFullscreenToggleEnabled(enabled);
  }

  public boolean isShowingAd() {
    return ad != null;
  }

  /**
   * Plays the navigator's videos from its next one. A stopped start (a screen coming back) loads
   * the video at the position without playing it. The navigator already loads as userAuth.
   */
  public void playVideos(IndexedNavigator navigator, UserAuth userAuth, boolean stopped,
      int positionMs) {
    playVideosAt(navigator, stopped, positionMs, null);
  }

  /** Like playVideos, for a watch link: once its videos are done, the playlist it names plays. */
  public void playVideosAt(IndexedNavigator navigator, boolean stopped, int positionMs,
      String playlistId) {
    // The old navigator's pending fetch is cancelled; its callback would also drop the result,
    // since it checks which navigator is current.
    if (this.navigator != null) {
      this.navigator.cancelPending();
    }
    this.playlistId = playlistId;
    this.stopped = stopped;
    // Set before start so playIfPlayable sees it: a start past zero, or a stopped start, skips the
    // ad.
    startPosition = positionMs;
    start(navigator);
  }

  /** Seeks in the video; before its stream opens (or during its ad), where the stream starts. */
  public void seekTo(int positionMs) {
    // Before the content stream opens, the position is only kept for playContent: seekTo(30000)
    // during an ad opens the content at 30 s.
    startPosition = positionMs;
    if (contentOpen) {
      player.seekTo(positionMs);
      tracker.postCurrentTime(positionMs);
      // Refreshes the shown time at once rather than on the next tick, up to 500 ms later.
      updateProgress();
    }
  }

  public void play() {
    player.play();
  }

  public void togglePlayPause() {
    if (player.isPlaying()) {
      player.pause();
    } else {
      player.play();
    }
  }

  /** The screen is leaving the foreground: playback pauses. */
  public void onActivityPause() {
    player.pause();
  }

  /** The id of the video loaded, or null. */
  public String getVideoId() {
    return video != null ? video.id : null;
  }

  /** The position in the video; before its stream opens (or during its ad), where it will start. */
  public int getCurrentPosition() {
    // While an ad plays the player's position is the ad's, so the stored start is returned
    // instead.
    return contentOpen ? player.getCurrentPosition() : startPosition;
  }

  /** Play/pause, next and previous media keys. */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_HEADSETHOOK:
      case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
        togglePlayPause();
        return true;
      case KeyEvent.KEYCODE_MEDIA_NEXT:
        // During an ad the key is ignored but still reported as handled.
        if (navigator != null && ad == null && navigator.hasNext()) {
          move(navigator::moveToNext);
        }
        return true;
      case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
        if (navigator != null && ad == null && navigator.hasPrevious()) {
          move(navigator::moveToPrevious);
        }
        return true;
      default:
        return false;
    }
  }

  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // The key-up of each key handled in onKeyDown is consumed too, so no other handler acts on it.
    return keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
        || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS;
  }

  /** Opens the ad's video page, as a click on the ad. */
  public void learnMore() {
    if (adVideo != null) {
      tracker.postClickthrough();
      IntentHelper.viewUri(activity, adVideo.watchUri);
    }
  }

  /** Opens the channel of the ad's owner. */
  public void gotoAdvertiser() {
    if (adVideo != null) {
      tracker.postTitleClick();
      // Keeps the ad video's watch URI scheme and host, replaces the path with the owner's user
      // path and drops the query.
      IntentHelper.viewUri(activity, adVideo.watchUri.buildUpon().path("/user/" + adVideo.owner)
          .clearQuery().build());
    }
  }

  public boolean canRetry() {
    return retryAction != null;
  }

  /** Repeats what failed last: fetching the video, or playing its stream from where it failed. */
  public void retry(boolean stopped) {
    Runnable retry = retryAction;
    if (retry != null) {
      analytics.trackEvent("Retry", "Player");
      // Cleared before running because the retry may fail again, and fail then stores a new action
      // that must survive.
      retryAction = null;
      this.stopped = stopped;
      retry.run();
    }
  }

  /** Stops for good: the stream is closed and nothing more is fetched. */
  public void release() {
    // closeVideo pings the stop if playback had begun and resets the player.
    closeVideo();
    if (navigator != null) {
      navigator.cancelPending();
    }
  }

  private void start(IndexedNavigator navigator) {
    this.navigator = navigator;
    navigator.setCallback(AsyncCallbacks.forActivity(activity, new AsyncCallback() {
      @Override
      public void onSuccess(Object request, Object result) {
        // A result of a navigator replaced by a later start is dropped here.
        if (Director.this.navigator == navigator) {
          onVideo((Video) result);
        }
      }

      @Override
      public void onError(Object request, Exception exception) {
        if (Director.this.navigator == navigator) {
          fail(ErrorReason.REQUEST_FAILED, errorHelper.errorMessage(exception),
              () -> loadVideo(navigator::reload));
        }
      }
    }));
    // The first fetch moves to next, so the navigator's next entry is the first video played.
    loadVideo(navigator::moveToNext);
  }

  /** The next or previous video, from its start. */
  private void move(Runnable move) {
    // A video reached by next or previous always plays from its start, which lets its ad play.
    stopped = false;
    startPosition = 0;
    loadVideo(move);
  }

  /** Closes the video and tells the screen that another is on its way; then fetches it. */
  private void loadVideo(Runnable fetch) {
    // Closing first clears video, so every pending forVideo callback of the old video is dropped
    // when it arrives.
    closeVideo();
    controllerOverlay.showLoading();
    listener.onLoadingVideo();
    fetch.run();
  }

  private void closeVideo() {
    handler.removeCallbacks(progress);
    // Stop is pinged only when a start was pinged: content playback began or an ad is showing.
    if (contentStarted || ad != null) {
      tracker.postStop();
      contentStarted = false;
    }
    if (ad != null) {
      adOverlay.hide();
      ad = null;
      adVideo = null;
    }
    video = null;
    contentOpen = false;
    retryAction = null;
    // The player is reset even with nothing open, so the next open starts from a clean player.
    player.reset();
    brandingOverlay.setBanner(null);
    subtitleOverlay.setTranscript(null);
    liveOverlay.setLive(false);
  }

  /** The navigator's video; null past the end of the list. */
  private void onVideo(Video video) {
    if (video == null) {
      // A null result means the navigator is past its end.
      finished();
      return;
    }
    this.video = video;
    tracker.postVideo(video);
    listener.onVideoLoaded(video);
    liveOverlay.setLive(video.isLive());
    if (video.state == Video.State.RESTRICTED) {
      // On success the checked video replaces the loaded one and playback goes on; a failure stops
      // playback with AUTOPLAY_DENIED and no error shown.
      adultContentHelper.confirm(video, forVideo(seen -> {
        this.video = (Video) seen;
        playIfPlayable();
      }, () -> listener.onStopped(StopReason.AUTOPLAY_DENIED)));
    } else {
      playIfPlayable();
    }
  }

  /** Plays the video, after its ad unless it starts stopped or further in. */
  private void playIfPlayable() {
    // Branding is requested before the state check, so an unplayable video still shows its owner's
    // branding.
    gdataClient.requestBranding(video.owner, forVideo(this::onBranding, null));
    if (video.state != Video.State.PLAYABLE) {
      // No retry is given, so canRetry is false and the error offers no retry.
      fail(ErrorReason.UNPLAYABLE, activity.getString(video.state.explanationId), null);
      return;
    }
    loadSubtitles();
    // A restored or resumed start (stopped, or at e.g. 45000 ms) opens the content directly;
    // otherwise the ad request decides, and its failure falls back to the content.
    if (stopped || startPosition > 0) {
      playContent();
    } else {
      playbackClient.requestAd(video.id, forVideo(this::onAd, this::playContent));
    }
  }

  private void onBranding(Object result) {
    Branding branding = (Branding) result;
    listener.onBranding(branding);
    // A banner image is fetched only when the branding names one; until then the overlay keeps the
    // null set by closeVideo.
    if (branding.bannerUri != null) {
      imageClient.loadImage(branding.bannerUri,
          forVideo(banner -> brandingOverlay.setBanner((Bitmap) banner), null));
    }
  }

  /** Shows the subtitles button, and the first subtitle track while subtitles are on. */
  private void loadSubtitles() {
    // Subtitles are off until the user turns them on.
    boolean on = preferences.getBoolean(SUBTITLES_ON, false);
    // The button appears only when the video has caption tracks, showing the stored on or off
    // state.
    controllerOverlay.setSubtitles(video.captionTracksUri != null, on);
    // Cleared every time because a toggle from the controls calls this again for the same video.
    subtitleOverlay.setTranscript(null);
    if (on && video.captionTracksUri != null) {
      playerSettings.loadSubtitleList(video.id, forVideo(tracks -> {
        // Only the first track of the list is loaded; an empty list leaves no subtitles.
        if (!((List) tracks).isEmpty()) {
          playerSettings.loadSubtitleTrack((SubtitleTrack) ((List) tracks).get(0), forVideo(
              content -> subtitleOverlay.setTranscript(String.valueOf(content)), null));
        }
      }, null));
    }
  }

  /** The video's ad, or null for none; an ad with no video of its own only goes to the tracker. */
  private void onAd(Object result) {
    VastAd ad = (VastAd) result;
    if (ad == null) {
      playContent();
      return;
    }
    // The tracker hears of every ad returned, including ones with no video, before the content
    // plays.
    tracker.postVastAd(ad);
    if (ad.isDummy()) {
      playContent();
    } else {
      // If the ad's own video cannot be loaded, the content plays without the ad.
      videoLoader.loadVideo(ad.adVideoId,
          forVideo(adVideo -> playAd(ad, (Video) adVideo), this::playContent));
    }
  }

  private void playAd(VastAd ad, Video adVideo) {
    this.ad = ad;
    this.adVideo = adVideo;
    adOverlay.showAd(ad);
    // Seeking is off while the ad plays; playContent turns it back on.
    controllerOverlay.setSeekable(false);
    listener.onAdStarted(ad);
    tracker.postAdStart();
    try {
      // The ad always opens at zero and plays, whatever the stopped flag says.
      player.open(adVideo, 0, true);
    } catch (IOException e) {
      // An ad that cannot be opened is skipped as if it had ended.
      endAd();
    }
  }

  private void endAd() {
    adOverlay.hide();
    ad = null;
    adVideo = null;
    // The listener gets the content video, which plays next.
    listener.onAdEnded(video);
    playContent();
  }

  private void playContent() {
    controllerOverlay.showLoading();
    controllerOverlay.setSeekable(true);
    // Kept false until open succeeds, so if open throws getCurrentPosition still returns the
    // intended start and the retry resumes there.
    contentOpen = false;
    try {
      // The content opens at startPosition and plays at once unless the start is stopped.
      Uri streamUri = player.open(video, startPosition, !stopped);
      contentOpen = true;
      tracker.postQuality(player.getStreamQuality());
      tracker.setStreamUri(streamUri, false);
      tracker.startPlayback();
    } catch (IOException e) {
      // A failed open is handled like a stream error with the generic unknown code, so it offers
      // the same retry.
      onStreamError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
    }
  }

  private boolean onPlayerMessage(Message message) {
    switch (message.what) {
      case PlayerHost.PREPARED:
        // A freshly prepared stream shows as paused with its initial time until the PLAYING
        // message.
        controllerOverlay.setPlaying(false);
        updateProgress();
        break;
      case PlayerHost.PLAYING:
        controllerOverlay.setPlaying(true);
        // Playback start is pinged once per content video; ad plays never count, and closeVideo
        // resets the flag for the next one.
        if (ad == null && !contentStarted) {
          contentStarted = true;
          tracker.postPlaybackStart();
        }
        // Every PLAYING message pings a resume, the first one included.
        tracker.postResume();
        tracker.scheduleSegmentPing();
        updateProgress();
        break;
      case PlayerHost.PAUSED:
        controllerOverlay.setPlaying(false);
        tracker.postPause();
        tracker.cancelSegmentPing();
        break;
      case PlayerHost.ENDED:
        // Stops the progress loop, since no more ticks are needed after the end.
        handler.removeCallbacks(progress);
        tracker.postEnd();
        if (ad != null) {
          // The ad's duration goes with the completion report.
          adStatsReporter.onReportWithValue("AdCompleted", ad.adVideoId, ad.duration);
          endAd();
        } else if (navigator.hasNext()) {
          move(navigator::moveToNext);
        } else {
          finished();
        }
        break;
      case PlayerHost.ERROR:
        handler.removeCallbacks(progress);
        // The tracker gets its own message carrying the player's error codes.
        tracker.forwardMessage(Message.obtain(null, 5, message.arg1, message.arg2));
        // A failed ad is skipped to the content and no error is shown.
        if (ad != null) {
          endAd();
        } else {
          onStreamError(message.arg1, message.arg2);
        }
        break;
      default:
        break;
    }
    // Every message counts as handled, known or not.
    return true;
  }

  /** The stream failed: retrying plays it again from where it failed. */
  private void onStreamError(int what, int extra) {
    // Captured now, so the retry resumes where the stream failed: an error at 72000 ms reopens the
    // content at 72000 ms without an ad.
    int position = getCurrentPosition();
    statsReporter.onReportDetails(what, "PlayError", video.id, extra);
    // The message tells a network outage apart from a player failure.
    int message = networkStatus.isOnline() ? R.string.player_error : R.string.error_network;
    fail(ErrorReason.PLAYER_ERROR, activity.getString(message), () -> {
      startPosition = position;
      playContent();
    });
  }

  private void fail(ErrorReason reason, String message, Runnable retry) {
    // A null retry leaves no action and hides the retry choice.
    retryAction = retry;
    controllerOverlay.showError(message, retry != null);
    listener.onError(new DirectorException(reason, message));
  }

  /** The list is done: the link's playlist plays on, if there is one; else playback stops. */
  private void finished() {
    if (playlistId != null) {
      // A new paging navigator over the named playlist, from its first entry.
      IndexedNavigator playlist = new PagedNavigator(gdataClient.getRequester(),
          gdataClient.getRequestFactory().newPlaylistRequest(playlistId), 0);
      // Cleared so that the playlist's own end stops playback instead of starting it again.
      playlistId = null;
      stopped = false;
      // The playlist's first video plays from its start, with its ad.
      startPosition = 0;
      start(playlist);
    } else {
      controllerOverlay.setPlaying(false);
      listener.onStopped(StopReason.ITERATOR_FINISHED);
    }
  }

  private void updateProgress() {
    // Any pending tick is removed first, so calls from PREPARED, PLAYING and seekTo never leave
    // more than one tick queued.
    handler.removeCallbacks(progress);
    int position = player.getCurrentPosition();
    int duration = player.getDuration();
    controllerOverlay.setTime(position, duration, player.getBufferedPercent());
    // Subtitles follow only the content; while an ad plays its overlay gets the progress instead.
    if (ad != null) {
      adOverlay.updateProgress(position, duration);
    } else {
      subtitleOverlay.update(position);
    }
    // The tracker hears of progress only once the player plays, after its resume (its first
    // resume pings the ad's impression and start).
    if (player.isPlaying()) {
      // Reposts only while playing; after a pause the next tick sees the player stopped and the
      // loop ends on its own.
      tracker.postProgress(position, duration, 0);
      handler.postDelayed(progress, PROGRESS_INTERVAL_MS);
    }
  }

  /**
   * A callback that hands a result to onResult on the main thread while the video it was asked
   * for is still loaded; a failure then runs onFailure, if given.
   */
  private AsyncCallback forVideo(Result onResult, Runnable onFailure) {
    // The video loaded when the request is made; its identity is compared when the result arrives,
    // so a result that comes in after a move to another video is dropped.
    Video forVideo = video;
    return AsyncCallbacks.forActivity(activity, new AsyncCallback() {
      @Override
      public void onSuccess(Object request, Object result) {
        if (video == forVideo) {
          onResult.on(result);
        }
      }

      @Override
      public void onError(Object request, Exception exception) {
        // A failure is dropped the same way, and is ignored when no onFailure was given.
        if (video == forVideo && onFailure != null) {
          onFailure.run();
        }
      }
    });
  }

  /** The controls' and the ad overlay's requests. */
  private final class Controls implements DefaultControllerOverlay.Listener, AdOverlayListener {
    @Override
    public void onPlayPause() {
      togglePlayPause();
    }

    @Override
    public void onSeekTo(int positionMs) {
      seekTo(positionMs);
    }

    @Override
    public void onFullscreen() {
      setFullscreen(!fullscreen);
    }

    @Override
    public void onRetry() {
      // A retry from the controls always plays rather than loading stopped.
      retry(false);
    }

    @Override
    public void onSubtitles() {
      // The flag is flipped in the preferences, where loadSubtitles reads it back.
      preferences.edit()
          .putBoolean(SUBTITLES_ON, !preferences.getBoolean(SUBTITLES_ON, false)).apply();
      // With no video loaded only the stored setting changes.
      if (video != null) {
        loadSubtitles();
      }
    }

    @Override
    public void onSkipEnabled() {
      tracker.postSkipShown();
    }

    @Override
    public void onSkip() {
      tracker.postSkip();
      // Reports the skip position in whole seconds, so 7800 ms gives 7.
      adStatsReporter.onReportWithValue("AdSkipped", ad.adVideoId,
          player.getCurrentPosition() / 1000);
      endAd();
    }
  }
}

/*
 * Runs the director end to end against a local data API stub server, with Robolectric's shadow
 * MediaPlayer playing streams whose duration, preparation delay and errors are scripted. Ad
 * tracking, state listener and image client are dynamic proxies that log each method name and its
 * first argument, so tests can assert call order and the last value passed. Time moves only when
 * the main looper is idled. The server address goes into the "flashback.server" system property
 * before the director is created and is cleared after it is released.
 */
package com.norderex.flashback4dot1.core.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.paging.NavigatorFactory;
import com.norderex.flashback4dot1.core.converter.http.HttpClients;
import com.norderex.flashback4dot1.core.loader.AdTrackingCallbacks;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.loader.NoOpAnalyticsListener;
import com.norderex.flashback4dot1.core.loader.VideoLoader;
import com.norderex.flashback4dot1.core.model.VastAd;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.player.DirectorException.ErrorReason;
import com.norderex.flashback4dot1.core.utils.NetworkStatus;
import com.norderex.flashback4dot1.stubs.DataApiServer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

/** The director against the replacement server, with the platform player's shadow as renderer. */
@RunWith(RobolectricTestRunner.class)
public class DirectorTest {
  /**
   * Names of the calls made on the ad tracking callbacks, in order.
   */
  private final List<String> tracked = new ArrayList<>();
  /**
   * Names of the calls made on the player state listener, in order.
   */
  private final List<String> told = new ArrayList<>();
  /**
   * Shared by every proxy and keyed only by method name, so a later call replaces the argument of
   * an earlier one.
   */
  private final Map<String, Object> lastArgument = new HashMap<>();
  private DataApiServer server;
  private GDataClient gdataClient;
  private PlayerHost player;
  private Director director;

  @Before
  public void setUp() throws Exception {
    server = DataApiServer.start();
    // Set before any client is used, so requests go to the stub server.
    System.setProperty("flashback.server", server.baseUrl());
    gdataClient = new GDataClient(Runnable::run, HttpClients.newHttpClient());
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // The stream picker ignores quality and returns the video's own stream URI, which stream()
    // registers with the shadow player.
    player = new PlayerHost(activity, new PlayerView(activity, null).getVideoSurface(),
        (video, quality) -> video.streamUri);
    Analytics analytics = new Analytics();
    DefaultControllerOverlay controls = new DefaultControllerOverlay(activity, analytics);
    // Video loads go straight to the GData client. Enabling and clearing do nothing.
    VideoLoader videoLoader = new VideoLoader() {
      @Override public void setEnabled(boolean enabled) {}

      @Override public void clear() {}

      @Override public void loadVideo(String videoId, AsyncCallback callback) {
        gdataClient.requestPublicVideo(videoId, callback);
      }
    };
    director = Director.create(player, activity,
        PreferenceManager.getDefaultSharedPreferences(activity), gdataClient,
        record(ImageClient.class, new ArrayList<>()), videoLoader,
        record(AdTrackingCallbacks.class, tracked), null, null, analytics,
        new PlaybackClient(Runnable::run, HttpClients.newHttpClient()),
        record(PlayerStateListener.class, told), controls, new DefaultBrandingOverlay(activity),
        new DefaultAdOverlay(activity, controls.getControlsView()),
        new DefaultLiveOverlay(activity), new DefaultSubtitleOverlay(activity),
        new ErrorHelper(activity), new NetworkStatus(activity), new NoOpAnalyticsListener(),
        new NoOpAnalyticsListener());
  }

  @After
  public void tearDown() {
    // The director is released before the server stops, so no playback is left running against a
    // dead server.
    director.release();
    System.clearProperty("flashback.server");
    server.stop();
  }

  /** An implementation of the interface that notes the name of each call, and its argument. */
  private <T> T record(Class<T> type, List<String> calls) {
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
        (proxy, method, args) -> {
          calls.add(method.getName());
          // Only the first argument is kept; a call without arguments stores null.
          lastArgument.put(method.getName(), args == null ? null : args[0]);
          // Boolean methods must get false back, because a proxy returning null for a primitive
          // return type throws a NullPointerException.
          return method.getReturnType() == boolean.class ? false : null;
        }));
  }

  /** Gives the shadow player the video's stream, at the address the server gives it. */
  private void stream(String videoId, MediaInfo info) {
    // The shadow player finds media info only under the exact data source it is handed, so this
    // address must match what the director plays, including itag=18.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
        server.baseUrl() + "/videoplayback?v=" + videoId + "&itag=18"), info);
  }

  private void play(String videoId) {
    // A navigator over a single video, so playback stops once that video ends.
    director.playVideos(
        NavigatorFactory.createForVideo(gdataClient, videoId, null), null, false, 0);
  }

  private static void idle(long ms) {
    ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
  }

  @Test
  public void playsPausesSeeksAndReportsTheEnd() {
    // 60 s of media with a 500 ms preparation delay. That is why the player is not playing after
    // idle(0) but is after idle(500).
    stream("v1", new MediaInfo(60000, 500));
    play("v1");
    idle(0);
    assertEquals(Arrays.asList("onLoadingVideo", "onVideoLoaded", "onBranding"), told);
    assertEquals("v1", ((Video) lastArgument.get("onVideoLoaded")).id);
    assertFalse(player.isPlaying());
    idle(500);
    assertTrue(player.isPlaying());
    assertTrue(tracked.containsAll(
        Arrays.asList("postVideo", "startPlayback", "postPlaybackStart", "postResume")));

    idle(10000);
    assertTrue(director.getCurrentPosition() >= 10000);
    director.togglePlayPause();
    assertFalse(player.isPlaying());
    assertTrue(tracked.contains("postPause"));
    // Seeking to 55000 ms leaves 5 s of the 60 s stream, so the 6000 ms of play below run past the
    // end.
    director.seekTo(55000);
    idle(0);
    assertEquals(55000, director.getCurrentPosition());
    assertFalse(tracked.contains("postEnd"));

    director.play();
    idle(6000);
    assertTrue(tracked.contains("postEnd"));
    assertEquals("onStopped", told.get(told.size() - 1));
    // The single-video navigator has nothing left, so the stop reason is ITERATOR_FINISHED.
    assertEquals(Director.StopReason.ITERATOR_FINISHED, lastArgument.get("onStopped"));
  }

  @Test
  public void reportsAFailedRequestAndAFailingStreamAndRetriesThem() {
    // The stub knows no such video, so the request fails with REQUEST_FAILED.
    play("nosuchvideo");
    idle(0);
    assertEquals(ErrorReason.REQUEST_FAILED,
        ((DirectorException) lastArgument.get("onError")).reason);
    assertTrue(director.canRetry());

    MediaInfo failing = new MediaInfo(60000, 0);
    // The error fires 3000 ms into playback, which idle(4000) passes.
    failing.scheduleErrorAtOffset(3000, MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
    stream("v3", failing);
    play("v3");
    idle(0);
    assertTrue(player.isPlaying());
    idle(4000);
    DirectorException error = (DirectorException) lastArgument.get("onError");
    assertEquals(ErrorReason.PLAYER_ERROR, error.reason);
    assertFalse(player.isPlaying());
    assertTrue(tracked.contains("forwardMessage"));
    assertTrue(director.canRetry());

    // Again from the position last read before the failure.
    director.retry(false);
    idle(0);
    assertTrue(player.isPlaying());
    assertTrue(director.getCurrentPosition() >= 2500);
  }

  @Test
  public void playsTheAdOfAMarkedVideoFirst() {
    // Both streams are registered: the ad plays the 42 s stream of v5 before the 241 s stream of
    // v2.
    stream("v5", new MediaInfo(42000, 0));
    stream("v2", new MediaInfo(241000, 0));
    play("v2");
    idle(0);
    assertTrue(director.isShowingAd());
    assertEquals("Cat meets cucumber", ((VastAd) lastArgument.get("onAdStarted")).title);
    assertTrue(player.isPlaying());

    // 43000 ms passes the 42000 ms ad, so the ad has ended and the main video is playing.
    idle(43000);
    assertFalse(director.isShowingAd());
    assertEquals("v2", ((Video) lastArgument.get("onAdEnded")).id);
    assertTrue(player.isPlaying());
    assertTrue(tracked.containsAll(
        Arrays.asList("postVastAd", "postAdStart", "postEnd", "startPlayback")));
  }
}

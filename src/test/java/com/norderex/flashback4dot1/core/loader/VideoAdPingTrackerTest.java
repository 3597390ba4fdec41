/*
 * Drives the ping tracker through a sampled playback and an engaged ad, then reads the pings it
 * sent from the loopback server's request log. A hand-moved clock and a Robolectric shadow of the
 * tracker's handler looper are advanced together, so the time the tracker reads and its delayed
 * messages stay in step. The video is posted in setup, so each test starts with it already known.
 */
package com.norderex.flashback4dot1.core.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;

import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.converter.http.HttpClients;
import com.norderex.flashback4dot1.core.model.VastAd;
import com.norderex.flashback4dot1.core.model.Video;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VideoAdPingTrackerTest {
  private final Context context = RuntimeEnvironment.getApplication();
  /**
   * Milliseconds the tracker reads in place of real time. Only the test moves it, through runFor
   * or addAndGet.
   */
  private final AtomicLong now = new AtomicLong(50000);
  private LoopbackServer server;
  private VideoAdPingTracker tracker;
  private ShadowLooper looper;

  @Before
  public void start() throws Exception {
    server = new LoopbackServer();
    // Weight 10 of 10: every playback is sampled.
    tracker = new VideoAdPingTracker(HttpClients.newHttpClient(), Runnable::run, null, context,
        new Analytics(), 10, true);
    // The clock is swapped before anything is posted, so every timestamp the tracker takes comes
    // from now.
    tracker.clock = now::get;
    looper = shadowOf(tracker.handler.getLooper());
    tracker.postVideo(new Video.Builder().id("vid").duration(120).build());
  }

  @After
  public void stop() {
    tracker.postQuit();
    server.stop();
  }

  private Uri ping(int index) {
    // The log holds only path and query. Prefixing a scheme and host builds a full Uri so
    // getQueryParameter can read the query; that host is never contacted.
    return Uri.parse("http://loopback" + server.requests.get(index));
  }

  /** Lets the tracker's looper run for the given time; returns the pings sent so far. */
  private int runFor(long millis) {
    // The clock moves first, so messages that idleFor runs already see the new time.
    now.addAndGet(millis);
    looper.idleFor(Duration.ofMillis(millis));
    return server.requests.size();
  }

  @Test
  public void playbackPingsCarryThePlaybackAndFollowTheSchedule() {
    tracker.setStreamUri(Uri.parse("http://r.example.com/videoplayback?itag=18&id=1"), false);
    tracker.setReferrer("PLAYLIST");
    tracker.startPlayback();
    // The 1500 ms between startPlayback and postPlaybackStart appear as rt=1.5 in the first ping.
    now.addAndGet(1500);
    tracker.postPlaybackStart();
    tracker.postResume();
    tracker.postProgress(12000, 120000, 0);
    // idle() runs only messages that are already due, so at this point only the first ping has
    // gone out.
    looper.idle();

    Uri first = ping(0);
    assertEquals("/s", first.getPath());
    String[][] expected = {{"docid", "vid"}, {"app", "youtube_gdata"}, {"ns", "yt"},
        {"len", "120"}, {"el", "detailpage"}, {"ps", "android"}, {"rt", "1.5"},
        {"av", "4.1_" + Build.VERSION.SDK_INT}, {"sw", "1.0"}, {"playback", "1"}, {"st", "0.0"},
        {"et", "0.0"}, {"sourceid", "playlist"}, {"fmt", "18"}};
    for (String[] parameter : expected) {
      assertEquals(parameter[0], parameter[1], first.getQueryParameter(parameter[0]));
    }
    // plid must be 16 characters long, and the second ping must carry the same value, which ties
    // both pings to one playback.
    assertEquals(16, first.getQueryParameter("plid").length());

    // The next pings come 10 s, 20 s, then every 40 s after the one before.
    assertEquals(1, runFor(9999));
    assertEquals(2, runFor(1));
    Uri second = ping(1);
    assertNull(second.getQueryParameter("playback"));
    assertEquals("0.0", second.getQueryParameter("st"));
    // et comes from the 12000 ms position given to postProgress, written in seconds as 12.0.
    assertEquals("12.0", second.getQueryParameter("et"));
    assertEquals("0", second.getQueryParameter("nbe"));
    assertEquals(first.getQueryParameter("plid"), second.getQueryParameter("plid"));
    assertEquals(2, runFor(19999));
    assertEquals(3, runFor(1));
    assertEquals(3, runFor(39999));
    assertEquals(4, runFor(1));
    assertEquals(5, runFor(40000));
  }

  @Test
  public void anEngagedAdPingsItsLinksAndTheAdUnitPing() {
    AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    // With volume 6, the expected vol is 600 divided by the stream maximum with integer division.
    // For a maximum of 15 that is 40.
    audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
    tracker.postVastAd(new VastAd.Builder().adVideoId("adv").originalVideoId("vid").duration(30)
        .shouldPingVssOnEngaged(true)
        .impressionUris(Collections.singletonList(Uri.parse("http://ads.example.com/imp?a=1")))
        .engagedViewPingUris(Collections.singletonList(Uri.parse("http://ads.example.com/view")))
        .build());
    tracker.postAdStart();
    tracker.postResume();
    // A position equal to the 30000 ms duration marks the ad as watched to the end, which makes it
    // engaged.
    tracker.postProgress(30000, 30000, 0);
    looper.idle();

    // The impression link goes first and the engaged-view link second. The ad unit ping on /s is
    // third.
    assertEquals(Arrays.asList("/imp?a=1", "/view"), server.requests.subList(0, 2));
    Uri adUnit = ping(2);
    assertEquals("/s", adUnit.getPath());
    String[][] expected = {{"docid", "adv"}, {"el", "adunit"}, {"ps", "trueview-instream"},
        {"len", "30"}, {"rt", "30"}, {"tv", "1"}, {"st", "30"}, {"et", "30"},
        {"content_v", "vid"}, {"eurl", "http://www.youtube.com/watch?v=vid"},
        {"vol", Integer.toString(600 / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC))}};
    for (String[] parameter : expected) {
      assertEquals(parameter[0], parameter[1], adUnit.getQueryParameter(parameter[0]));
    }
    // The engaged view is reported once per ad.
    tracker.postProgress(31000, 30000, 0);
    looper.idle();
    // A second progress report past the end adds no ping, so the count stays at 3.
    assertEquals(3, server.requests.size());
  }
}

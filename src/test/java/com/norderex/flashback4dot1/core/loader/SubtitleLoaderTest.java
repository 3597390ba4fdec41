/*
 * Checks that subtitles are fetched over HTTP from a local loopback server only once: the track
 * list and one track are requested, then asked for again by the same loader and by a new loader
 * over the same cache folder. The server logs every request path, so the last assertion proves
 * that only the first two loads reached the network.
 */
package com.norderex.flashback4dot1.core.loader;

import static com.norderex.flashback4dot1.core.loader.LoopbackServer.resultOf;
import static org.junit.Assert.assertEquals;

import com.norderex.flashback4dot1.core.converter.http.HttpClients;
import com.norderex.flashback4dot1.core.model.SubtitleTrack;
import com.norderex.flashback4dot1.core.utils.CacheDirectory;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubtitleLoaderTest {
  private static final String LIST = "/api/timedtext?type=list&v=abc";
  private static final String TRACK = "/api/timedtext?v=abc";
  private static final String CONTENT = "<transcript><text start=\"0\">Hi</text></transcript>";

  @Rule public final TemporaryFolder folder = new TemporaryFolder();
  private LoopbackServer server;

  @Before
  public void startServer() throws Exception {
    server = new LoopbackServer();
    // The list names two tracks, so the loader must return a list of size 2 whose first entry
    // belongs to video "abc".
    server.bodies.put(LIST, ("<transcript_list docid=\"1\"><track id=\"0\" lang_code=\"en\"/>"
        + "<track id=\"1\" lang_code=\"de\"/></transcript_list>").getBytes("UTF-8"));
    server.bodies.put(TRACK, CONTENT.getBytes("UTF-8"));
  }

  @After
  public void stopServer() {
    server.stop();
  }

  private SubtitleLoader newLoader() {
    // Runnable::run makes the loader's work run on the calling thread. Every loader built here
    // uses the same temporary folder as its cache directory, which is what lets a second loader
    // find what the first one stored.
    return new SubtitleLoader(Runnable::run, HttpClients.newHttpClient(),
        HttpClients.defaultConverter(), "subtitles", new CacheDirectory(folder.getRoot()));
  }

  @Test
  public void loadsTheListAndATrackOnceThenFromTheCaches() {
    SubtitleLoader loader = newLoader();
    List tracks = (List) resultOf(callback -> loader.loadSubtitleList("abc", callback));
    assertEquals(2, tracks.size());
    SubtitleTrack track = (SubtitleTrack) tracks.get(0);
    assertEquals("abc", track.videoId);
    assertEquals(CONTENT, resultOf(callback -> loader.loadSubtitleTrack(track, callback)));

    // A repeat load on the same loader; its result is ignored, because only the absence of a new
    // request matters.
    resultOf(callback -> loader.loadSubtitleList("abc", callback));
    // A fresh loader has no state of its own, so whatever it answers without a request must come
    // from the shared cache directory.
    SubtitleLoader restarted = newLoader();
    assertEquals(2, ((List) resultOf(callback -> restarted.loadSubtitleList("abc", callback))).size());
    assertEquals(CONTENT, resultOf(callback -> restarted.loadSubtitleTrack(track, callback)));
    // Exactly one request per path: the repeat list load and both loads by the restarted loader
    // never reached the server.
    assertEquals(Arrays.asList(LIST, TRACK), server.requests);
  }
}

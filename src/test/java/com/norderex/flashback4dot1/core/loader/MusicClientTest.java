/*
 * Robolectric tests of MusicClient against DataApiServer, with an interceptor counting every HTTP
 * request the client sends. The client runs on a direct executor, so resultOf (for AsyncCallback)
 * and lookup (for Callback) both have the result when the request returns. The first test checks
 * how an artist tape is parsed, and that its videos and the bundle then answer later lookups with
 * no new requests. The second checks that a video not yet cached is asked from the server, and
 * that a video with no music data gives an empty Optional.
 */
package com.norderex.flashback4dot1.core.loader;

import static com.norderex.flashback4dot1.core.loader.LoopbackServer.resultOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.norderex.flashback4dot1.core.async.Callback;
import com.norderex.flashback4dot1.core.async.Optional;
import com.norderex.flashback4dot1.core.converter.http.HttpClients;
import com.norderex.flashback4dot1.core.model.ArtistBundle;
import com.norderex.flashback4dot1.core.model.MusicVideo;
import com.norderex.flashback4dot1.stubs.DataApiServer;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.AbstractHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The music client against the replacement server's music service. */
@RunWith(RobolectricTestRunner.class)
public class MusicClientTest {
  /**
   * The count belongs to this test instance, so it starts at zero in every test.
   */
  private final AtomicInteger requests = new AtomicInteger();
  private DataApiServer server;
  private MusicClient loader;

  @Before
  public void startServer() throws Exception {
    server = DataApiServer.start();
    System.setProperty("flashback.server", server.baseUrl());
    HttpClient http = HttpClients.newHttpClient();
    // Counts the requests sent to the server.
    ((AbstractHttpClient) http)
        .addRequestInterceptor((request, context) -> requests.incrementAndGet());
    // The last argument is the region "US".
    loader = new MusicClient(Runnable::run, http, "US");
  }

  @After
  public void stopServer() {
    System.clearProperty("flashback.server");
    server.stop();
  }

  /** The result a Callback request delivers at once (the loader runs on a direct executor). */
  private static Object lookup(Consumer<Callback> request) {
    Object[] result = new Object[1];
    request.accept(new Callback() {
      @Override
      public void onResult(Object key, Object value) {
        result[0] = value;
      }

      @Override
      public void onError(Object key, Exception exception) {
        throw new AssertionError(exception);
      }
    });
    // This stays null if the request did not call back before returning.
    return result[0];
  }

  @Test
  public void artistTapeFillsTheMusicVideoCache() {
    ArtistBundle bundle = (ArtistBundle) resultOf(c -> loader.requestArtistTape("ar1", c));
    MusicVideo glow = bundle.artistTape.get(0);
    assertEquals(Arrays.asList("v2", "Glow", "tr1", "ar1", "The Lanterns", 241),
        Arrays.asList(glow.videoId, glow.trackName, glow.trackId, glow.artistId, glow.artistName,
            glow.duration));
    assertEquals("v10", bundle.artistTape.get(1).videoId);
    assertEquals("Juniper Row", bundle.mixTape.get(0).artistName);
    assertEquals("ar2", bundle.relatedArtists.get(0).id);
    assertEquals("Juniper Row", bundle.relatedArtists.get(0).name);

    // The count is taken after the artist tape, so only the lookups below are measured against it.
    int sent = requests.get();
    Optional nightDrive = (Optional) lookup(c -> loader.requestMusicVideo("v10", c));
    // The music video lookup returns the very object parsed into the artist tape.
    assertSame(bundle.artistTape.get(1), nightDrive.get());
    // Looking up the artist returns the same bundle object.
    assertSame(bundle, lookup(c -> loader.requestArtist("ar1", c)));
    // Both lookups were answered without sending any request.
    assertEquals(sent, requests.get());
  }

  @Test
  public void musicVideoLookupAsksTheServer() {
    MusicVideo fallingLeaves =
        (MusicVideo) ((Optional) lookup(c -> loader.requestMusicVideo("v11", c))).get();
    assertEquals("Falling leaves", fallingLeaves.trackName);
    assertEquals("ar2", fallingLeaves.artistId);
    // v1 has no music data, so its lookup gives an Optional holding null.
    assertNull(((Optional) lookup(c -> loader.requestMusicVideo("v1", c))).get());
    // Neither lookup was answered from a cache; each one sent a single request.
    assertEquals(2, requests.get());
  }
}

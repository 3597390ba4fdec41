/*
 * Robolectric tests of ImageLoader against a LoopbackServer that serves one 100x50 PNG at IMAGE's
 * path. Every loader runs both of its executors directly, so a result arrives before load returns.
 * Every loader also reads time from the shared now array, which a test moves forward to age cached
 * entries. All loaders share one disk cache directory in the temporary folder, so a new loader can
 * answer from bytes an earlier one wrote, and server.requests counts the real fetches.
 */
package com.norderex.flashback4dot1.core.loader;

import static com.norderex.flashback4dot1.core.loader.LoopbackServer.resultOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.net.Uri;

import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.converter.http.HttpClients;
import com.norderex.flashback4dot1.core.utils.CacheDirectory;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.function.BiConsumer;
import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
  private static final Uri IMAGE = Uri.parse("http://i.example.com/vi/a/default.jpg");

  @Rule public final TemporaryFolder folder = new TemporaryFolder();
  private LoopbackServer server;
  /**
   * A one-element array lets the loaders' clock lambdas see the time as the tests change it.
   */
  private final long[] now = {System.currentTimeMillis()};

  @Before
  public void startServer() throws Exception {
    server = new LoopbackServer();
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB), "png", png);
    server.bodies.put("/vi/a/default.jpg", png.toByteArray());
  }

  @After
  public void stopServer() {
    server.stop();
  }

  /** A loader on direct executors and a fake clock, over the same disk cache as the others. */
  private ImageLoader newLoader() {
    // The widths 64, 32 and 48 given here are the widths the first test expects from the small
    // cropped, small uncropped and preview sizes.
    ImageLoader loader = ImageLoader.create(Runnable::run, Runnable::run,
        HttpClients.newHttpClient(), "images", new CacheDirectory(folder.getRoot()),
        new ImageOptions(64, 32, 48, true, true), false);
    // The loader's clock is replaced directly, so cache ages depend only on now[0].
    loader.clock = () -> now[0];
    return loader;
  }

  private static Bitmap load(BiConsumer<Uri, AsyncCallback> loader) {
    return (Bitmap) resultOf(callback -> loader.accept(IMAGE, callback));
  }

  @Test
  public void decodesEachSizeFromOneFetch() {
    ImageLoader loader = newLoader();
    Bitmap thumbnail = load(loader::loadThumbnail);
    assertEquals(100, thumbnail.getWidth());
    // A second thumbnail load returns the same Bitmap object from memory.
    assertSame(thumbnail, load(loader::loadThumbnail));
    // The other sizes decode the bytes the thumbnail left on disk.
    assertEquals(64, load(loader::loadSmallCropped).getWidth());
    assertEquals(32, load(loader::loadSmallUncropped).getWidth());
    assertEquals(48, load(loader::loadPreview).getWidth());
    // The full-size load comes out 480 pixels wide, even though the source image is 100 pixels
    // wide.
    assertEquals(480, load(loader::loadImage).getWidth());
    // All six sizes were decoded from the one fetch.
    assertEquals(1, server.requests.size());
  }

  @Test
  public void refetchesOnlyWhatIsStaleInEveryCache() {
    ImageLoader loader = newLoader();
    Bitmap preview = load(loader::loadPreview);
    assertSame(preview, load(loader::loadPreview));
    // A new loader starts with an empty memory cache, so its answer comes from disk with no new
    // request.
    load(newLoader()::loadPreview);
    assertEquals(1, server.requests.size());
    // Past the 2 hours of memory the disk still answers; past its 7 days the server does.
    now[0] += 3 * 3600 * 1000L;
    load(loader::loadPreview);
    assertEquals(1, server.requests.size());
    // The entry is now 3 hours plus 8 days old, past the disk lifetime too, so the image is
    // fetched again.
    now[0] += 8 * 24 * 3600 * 1000L;
    load(loader::loadPreview);
    assertEquals(2, server.requests.size());
  }
}

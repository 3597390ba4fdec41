/*
 * Static helpers shared by the screen tests and StartApp: registering stream durations with the
 * media player shadow, polling a condition while pumping the main looper, and searching a view
 * tree depth first. No state is kept between calls.
 */
package com.norderex.flashback4dot1;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.norderex.flashback4dot1.stubs.DataApiServer;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * What the screen tests and the start share: the videos' streams, waiting for the app's answers
 * and finding views.
 */
public final class TestSupport {
  private TestSupport() {
  }

  /** The platform player plays the server's stream of the video, SD (itag 18) or HD (itag 22). */
  public static void stream(DataApiServer server, String videoId, int durationMs) {
    // Both itags are registered so either quality the app picks maps to the same duration. The
    // shadow keys on the exact data source, so the URL must match the one the app builds.
    for (String itag : new String[] {"18", "22"}) {
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl()
          + "/videoplayback?v=" + videoId + "&itag=" + itag),
          new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }
  }

  /** Lets the worker threads answer and the main thread deliver, up to 10 s. */
  public static void waitFor(BooleanSupplier done) throws InterruptedException {
    // At most 1000 rounds of idling plus a 10 ms sleep make the 10 s bound; the condition is
    // checked before each round, so one that is already true returns without idling.
    for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    // A final check lets a condition that turned true during the last round still pass.
    assertTrue(done.getAsBoolean());
  }

  /** The first view of the tree, depth first, that passes the test; null when none does. */
  public static View find(View view, Predicate<View> test) {
    if (test.test(view)) {
      return view;
    }
    // The instanceof test in the loop condition ends the loop at once for a plain view.
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      View found = find(((ViewGroup) view).getChildAt(i), test);
      if (found != null) {
        return found;
      }
    }
    return null;
  }
}

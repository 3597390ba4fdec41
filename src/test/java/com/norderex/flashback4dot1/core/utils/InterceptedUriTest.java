/*
 * Robolectric tests of InterceptedUri.parse: watch links give their video ids, a start position in
 * milliseconds and a playlist id, and unreadable links throw a ParseException.
 */
package com.norderex.flashback4dot1.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.net.Uri;

import java.text.ParseException;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterceptedUriTest {
  @Test
  public void parsesWatchAndPlaylistLinks() throws ParseException {
    InterceptedUri watch = InterceptedUri.parse(Uri.parse("http://localhost/watch?v=abc&t=1m30s"));
    assertEquals(Arrays.asList("abc"), watch.videoIds);
    // t=1m30s is 60 + 30 = 90 seconds, expected as 90000 ms.
    assertEquals(90000, watch.startPosition);
    assertNull(watch.playlistId);

    // A comma-separated v gives several ids in order; with no t, the position is 0.
    InterceptedUri list = InterceptedUri.parse(Uri.parse("http://localhost/watch?v=abc,def&list=PL7"));
    assertEquals(Arrays.asList("abc", "def"), list.videoIds);
    assertEquals(0, list.startPosition);
    assertEquals("PL7", list.playlistId);
  }

  @Test
  public void rejectsLinksItCannotRead() {
    // A path that is not a watch page, a t that is not a duration and a non-http link must each
    // throw; fail(link) names any link that parsed.
    for (String link : new String[] {"http://localhost/results?q=cats",
        "http://localhost/watch?v=abc&t=soon", "mailto:someone@localhost"}) {
      try {
        InterceptedUri.parse(Uri.parse(link));
        fail(link);
      } catch (ParseException expected) {
      }
    }
  }
}

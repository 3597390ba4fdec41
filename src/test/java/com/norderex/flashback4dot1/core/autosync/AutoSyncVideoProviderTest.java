/*
 * A Robolectric test that registers AutoSyncVideoProvider under the authority of CONTENT_URI and
 * drives it through a ContentResolver. It inserts a queued video, reads it back with a selection
 * on sync_ongoing, then inserts again and updates a row while a cursor from an earlier query is
 * still unread. That cursor must keep the rows and the sort order it was queried with.
 */
package com.norderex.flashback4dot1.core.autosync;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoSyncVideoProviderTest {
  @Test
  public void storesAndReturnsAQueuedVideo() {
    // Creating the provider under this authority lets the resolver route CONTENT_URI to it.
    Robolectric.buildContentProvider(AutoSyncVideoProvider.class)
        .create(AutoSyncVideoProvider.CONTENT_URI.getAuthority());
    ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    ContentValues values = new ContentValues();
    values.put("video_uri", "content://media/external/video/media/7");
    values.put("sync_ongoing", 0);

    Uri row = resolver.insert(AutoSyncVideoProvider.CONTENT_URI, values);
    // An insert returns CONTENT_URI with the new row id added as a path segment; the store starts
    // empty, so the first id is 1.
    assertEquals(AutoSyncVideoProvider.CONTENT_URI + "/1", String.valueOf(row));

    Cursor cursor = resolver.query(AutoSyncVideoProvider.CONTENT_URI,
        new String[] {"video_uri"}, "sync_ongoing = ?", new String[] {"0"}, null);
    try {
      assertEquals(1, cursor.getCount());
      cursor.moveToFirst();
      assertEquals("content://media/external/video/media/7", cursor.getString(0));
    } finally {
      cursor.close();
    }

    // A write while an earlier cursor is still unread leaves that cursor readable, and the sort
    // order is kept.
    values.put("video_uri", "content://media/external/video/media/8");
    resolver.insert(AutoSyncVideoProvider.CONTENT_URI, values);
    // "_id DESC" puts the second row, media/8, first.
    cursor = resolver.query(AutoSyncVideoProvider.CONTENT_URI, new String[] {"video_uri"}, null,
        null, "_id DESC");
    ContentValues ongoing = new ContentValues();
    ongoing.put("sync_ongoing", 1);
    // This update runs after the query but before the cursor is read, which is the case the
    // earlier comment describes.
    resolver.update(AutoSyncVideoProvider.CONTENT_URI, ongoing, "_id = ?", new String[] {"1"});
    try {
      assertEquals(2, cursor.getCount());
      cursor.moveToFirst();
      assertEquals("content://media/external/video/media/8", cursor.getString(0));
    } finally {
      cursor.close();
    }
  }
}

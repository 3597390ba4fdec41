/*
 * Exercises the video list adapters that AdapterFactories builds, plus a few row classes. A fake
 * image client records each thumbnail request with its callback and answers only when a test calls
 * answer(). The music client runs its work on the caller through Runnable::run, so there is no
 * thread to wait for. Rows are built with a throwaway FrameLayout as parent, and their texts and
 * thumbnails are read back by view id.
 */
package com.norderex.flashback4dot1.app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.prefetch.Prefetcher;
import com.norderex.flashback4dot1.app.ui.ContextMenuHelper;
import com.norderex.flashback4dot1.core.Preferences;
import com.norderex.flashback4dot1.core.TypefaceProvider;
import com.norderex.flashback4dot1.core.adapter.ListOutline;
import com.norderex.flashback4dot1.core.adapter.ListOutlineFactory;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.converter.http.HttpClients;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.loader.MusicClient;
import com.norderex.flashback4dot1.core.model.Event;
import com.norderex.flashback4dot1.core.model.Video;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdapterFactoriesTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final FrameLayout parent = new FrameLayout(context);
  /** Thumbnail requests in the order made, each answered when the test says so. */
  private final Map<Uri, AsyncCallback> thumbnailRequests = new LinkedHashMap<>();

  private final ImageClient images = new ImageClient() {
    @Override public void loadImage(Uri uri, AsyncCallback callback) {
      // loadImage and loadThumbnail both record the request; asking again for the same URI
      // replaces the earlier callback.
      thumbnailRequests.put(uri, callback);
    }

    @Override public void loadThumbnail(Uri uri, AsyncCallback callback) {
      thumbnailRequests.put(uri, callback);
    }

    // The other kinds of load are dropped, so a row that uses them never receives a picture.
    @Override public void loadSmallCropped(Uri uri, AsyncCallback callback) {}
    @Override public void loadSmallUncropped(Uri uri, AsyncCallback callback) {}
    @Override public void loadPreview(Uri uri, AsyncCallback callback) {}
  };

  private final MusicClient loader =
      new MusicClient(Runnable::run, HttpClients.newHttpClient(), "US");
  private final Preferences preferences = new Preferences(
      PreferenceManager.getDefaultSharedPreferences(context), new TypefaceProvider());
  private final CompositeListAdapter adapter =
      AdapterFactories.createDefaultVideoAdapter(context, images, loader, preferences);

  private static Video video(String id, String title, boolean hd) {
    // A duration of 75 seconds shows as 1:15; rows request the default thumbnail, not the hq one.
    return new Video.Builder().id(id).title(title).ownerDisplayName("owner of " + id)
        .duration(75).isHd(hd).defaultThumbnailUri(Uri.parse("http://img/" + id + "/default.png"))
        .hqThumbnailUri(Uri.parse("http://img/" + id + "/hq.png")).build();
  }

  private static ListItem label(final TextView view, final boolean enabled) {
    return new ListItem() {
      @Override public boolean isEnabled() { return enabled; }
      @Override public View getView(int position) { return view; }
    };
  }

  private static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  private static Bitmap shown(View row) {
    return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.thumbnail)).getDrawable())
        .getBitmap();
  }

  private void answer(String uri, Bitmap bitmap) {
    // remove hands back the callback and forgets it, so each request is answered once; the URI
    // must have been requested before.
    thumbnailRequests.remove(Uri.parse(uri)).onSuccess(Uri.parse(uri), bitmap);
  }

  @Test
  public void rendersEachRowWithItsRenderersBetweenLeadingAndTrailingItems() {
    TextView header = new TextView(context);
    TextView footer = new TextView(context);
    // Leading items come first, so the header is at 0; addTrailingItem returns 3 because it
    // follows one header and two videos, for a count of 1 + 2 + 1 = 4.
    assertEquals(0, adapter.addLeadingItem(label(header, false)));
    adapter.add(video("a", "First", true));
    adapter.add(video("b", "Second", false));
    assertEquals(3, adapter.addTrailingItem(label(footer, true)));

    assertEquals(4, adapter.getCount());
    assertSame(header, adapter.getView(0, null, parent));
    assertSame(footer, adapter.getView(3, null, parent));
    assertFalse(adapter.isEnabled(0));
    assertTrue(adapter.isEnabled(3));
    // One disabled item is enough to make areAllItemsEnabled false.
    assertFalse(adapter.areAllItemsEnabled());
    // A leading item carries no data object, so getItem gives null; position 2 maps to the second
    // video.
    assertNull(adapter.getItem(0));
    assertEquals("Second", ((Video) adapter.getItem(2)).title);

    View row = adapter.getView(1, null, parent);
    // The item renderer, the small-thumbnail renderer and the badge renderer all bound the row.
    assertEquals("First", text(row, R.id.title));
    assertEquals("owner of a", text(row, R.id.author));
    assertEquals("1:15", text(row, R.id.duration));
    assertEquals(View.VISIBLE, row.findViewById(R.id.badge_hd).getVisibility());
    assertTrue(thumbnailRequests.containsKey(Uri.parse("http://img/a/default.png")));
    Bitmap thumbnail = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
    answer("http://img/a/default.png", thumbnail);
    assertSame(thumbnail, shown(row));
  }

  @Test
  public void recycledRowShowsTheNewRowsDataOnly() {
    adapter.add(video("a", "First", true));
    adapter.add(video("b", "Second", false));
    View first = adapter.getView(0, null, parent);

    // Reusing the first row as convertView leaves its request for a's thumbnail still pending.
    View recycled = adapter.getView(1, first, parent);
    assertSame(first, recycled);
    assertEquals("Second", text(recycled, R.id.title));
    // Video b is not HD, so the badge that was shown for a must be hidden again.
    assertEquals(View.GONE, recycled.findViewById(R.id.badge_hd).getVisibility());

    // The first row's picture arrives late: it must not cover the second row's.
    Bitmap second = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
    answer("http://img/b/default.png", second);
    answer("http://img/a/default.png", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
    assertSame(second, shown(recycled));
  }

  @Test
  public void simpleVideoAdaptersUseTheRowLayoutTheCallerGives() {
    ContextMenuHelper menu =
        new ContextMenuHelper(Robolectric.buildActivity(Activity.class).setup().get(), 1);
    CompositeListAdapter[] adapters = {
        AdapterFactories.createStatefulVideoAdapter(context, images, loader, preferences, menu,
            R.layout.detailed_video_item),
        AdapterFactories.createPrefetchedSimpleVideoAdapter(context, images, loader,
            new Prefetcher(context, null, null, Runnable::run), preferences, menu,
            R.layout.detailed_video_item)};
    for (CompositeListAdapter simple : adapters) {
      simple.add(video("a", "First", false));
      // Both adapters inflate detailed_video_item, the layout passed by the caller.
      View row = simple.getView(0, null, parent);
      assertEquals("First", text(row, R.id.title));
      // default_video_item's resizable thumbnail is not in detailed_video_item.
      assertNull(row.findViewById(R.id.resizable_thumbnail));
    }
  }

  @Test
  public void itemRendererBindsARowWithoutTitleOrDuration() {
    FrameLayout root = new FrameLayout(context);
    FrameLayout item = new FrameLayout(context);
    item.setId(R.id.video_item);
    TextView details = new TextView(context);
    details.setId(R.id.details);
    item.addView(details);
    root.addView(item);
    // The tree has only video_item and details, with no title or duration views, so binding has to
    // cope without them.
    new VideoItemFactory(context).createRenderer(root, parent)
        .bindItem(0, new Video.Builder().id("a").state(Video.State.PROCESSING).build());
    // For a video in the PROCESSING state, the details line shows that state's explanation string.
    assertEquals(context.getString(Video.State.PROCESSING.explanationId),
        details.getText().toString());
  }

  @Test
  public void recommendedVideoEventShowsItsIcon() {
    EventListAdapter events = new EventListAdapter(context);
    // The row's target text comes from the event's target video.
    events.add(new Event.Builder().action(Event.Action.VIDEO_RECOMMENDED).subject("us")
        .target("a").targetVideo(video("a", "First", false)).when(new Date()).build());
    View row = events.getView(0, null, parent);
    assertEquals("First", text(row, R.id.target));
    assertNotNull(((ImageView) row.findViewById(R.id.icon)).getDrawable());
  }

  @Test
  public void videoRowTakesLongPressesWhenGivenALongClickListener() {
    adapter.add(video("a", "First", false));
    // ListOutline wraps the video adapter; the numbers 2 and 0 are passed as they stand, and the
    // RowActionListener overrides nothing.
    VideoRowAdapter rows = new VideoRowAdapter(new ListOutline(adapter, true),
        LayoutInflater.from(context), new ListOutlineFactory("videos"), 2, 0,
        (videoRow, position) -> {}, new RowActionListener() {});
    ViewGroup row = (ViewGroup) rows.getView(0, null, parent);
    // performLongClick returns true only when a long-click listener took the press.
    assertTrue(row.getChildAt(0).performLongClick());
  }
}

/*
 * Tests that BaseEventList pages a five-comment feed from the stub server into a PagedListView. It
 * asks for the next page when a layout shows the last row or when the status-row button is
 * clicked, keeps a failed page waiting for a click on Retry, and shows the empty text when a feed
 * has no results. Requests run on the calling thread but their answers wait on the main looper, so
 * deliver() marks the moment an answer arrives. layOut() sets the height, and with it how many
 * 60-pixel rows are visible.
 */
package com.norderex.flashback4dot1.core.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.adapter.EventAdapter;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.async.GDataRequestFactory.TimeFilter;
import com.norderex.flashback4dot1.core.converter.http.HttpClients;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.stubs.DataApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A BaseEventList paging a feed of the replacement server into a PagedListView. */
@RunWith(RobolectricTestRunner.class)
public class PagedListTest {
  private DataApiServer server;
  private GDataClient client;
  private Activity activity;
  private PagedListView view;
  private Rows rows;
  private BaseEventList list;

  /** One row of fixed height per item. */
  static final class Rows extends EventAdapter {
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      TextView row = new TextView(parent.getContext());
      // Fixed 60-pixel rows mean a 100-pixel view cannot show both rows of a page, while a
      // 1000-pixel view shows every row.
      row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 60));
      return row;
    }
  }

  @Before
  public void setUp() throws Exception {
    server = DataApiServer.start();
    // The failure test changes this property between requests, so each request is expected to read
    // it when it is made.
    System.setProperty("flashback.server", server.baseUrl());
    // Requests run on the calling thread; their answers wait on the main looper.
    client = new GDataClient(Runnable::run, HttpClients.newHttpClient());
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    view = new PagedListView(activity);
    rows = new Rows();
    list = new BaseEventList(
        activity, view, rows, client.getRequester(), new ErrorHelper(activity));
  }

  @After
  public void tearDown() {
    System.clearProperty("flashback.server");
    server.stop();
  }

  /** Five comments, two to a page. */
  private GDataRequest comments() {
    Uri uri = Uri.parse(server.baseUrl() + "/feeds/api/videos/v1/comments");
    // Page size 2 over five comments gives pages of 2, 2 and 1 rows.
    return client.getRequestFactory().createPagedCommentsRequest(uri, 2);
  }

  private static void deliver() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Lays the view out at the given height; the list then reports what it shows. */
  private void layOut(int height) {
    // forceLayout on both views discards cached measurements, so measure and layout run again even
    // when the height is unchanged, as in the repeated layOut(1000) calls.
    view.forceLayout();
    view.getListView().forceLayout();
    view.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    view.layout(0, 0, 300, height);
  }

  /** The status row as shown: "progress", [text], <button>, or "hidden". */
  private String status() {
    View text = view.findViewById(R.id.paged_list_text);
    // The text's parent is the status row itself; when that row is not visible, the individual
    // views don't matter.
    if (((View) text.getParent()).getVisibility() != View.VISIBLE) {
      return "hidden";
    }
    String shown = shown(R.id.paged_list_progress) ? "progress" : "";
    if (shown(R.id.paged_list_text)) {
      shown += "[" + ((TextView) text).getText() + "]";
    }
    if (shown(R.id.paged_list_button)) {
      shown += "<" + ((TextView) view.findViewById(R.id.paged_list_button)).getText() + ">";
    }
    return shown;
  }

  private boolean shown(int id) {
    return view.findViewById(id).getVisibility() == View.VISIBLE;
  }

  @Test
  public void nextPagesComeAtTheEndOfTheListOrFromLoadMore() {
    list.load(new GDataRequest[] {comments()});
    // The progress view shows until the answer is delivered from the looper.
    assertEquals("progress", status());
    deliver();
    assertEquals(2, rows.getCount());
    assertEquals("<Load more>", status());

    layOut(100);  // shows one row of two: not at the end
    deliver();
    assertEquals(2, rows.getCount());

    // With both rows visible the list has reached its end and requests page two at once, so
    // progress shows before any delivery.
    layOut(1000);  // shows both rows: the end
    assertEquals("progress", status());
    deliver();
    assertEquals(4, rows.getCount());

    view.findViewById(R.id.paged_list_button).performClick();
    deliver();
    assertEquals(5, rows.getCount());
    assertEquals(5, list.getItemCount());
    // The third page holds one comment and ends the feed, so the status row is hidden.
    assertEquals("hidden", status());
    layOut(1000);  // the last page is shown: nothing more to ask for
    assertEquals("hidden", status());
  }

  @Test
  public void aFailedPageWaitsForRetry() {
    list.load(new GDataRequest[] {comments()});
    deliver();
    // Port 1 has no listener, so the next page request fails.
    System.setProperty("flashback.server", "http://127.0.0.1:1");  // nothing listens there
    layOut(1000);
    deliver();
    assertEquals(2, rows.getCount());
    assertEquals("[" + activity.getString(R.string.error_network) + "]<Retry>", status());

    System.setProperty("flashback.server", server.baseUrl());
    layOut(1000);  // scrolling does not retry
    deliver();
    assertEquals(2, rows.getCount());

    view.findViewById(R.id.paged_list_button).performClick();
    deliver();
    assertEquals(4, rows.getCount());
    // After the retried page arrives, more pages remain, so the button offers "Load more" again.
    assertEquals("<Load more>", status());
  }

  @Test
  public void anEmptyFeedShowsTheEmptyText() {
    list.load(new GDataRequest[] {
        client.getRequestFactory().createVideoSearchRequest("nothing matches", TimeFilter.TODAY)});
    deliver();
    assertEquals(0, rows.getCount());
    assertEquals("[No results]", status());

    list.load(new GDataRequest[] {comments()});
    // stop() before delivery drops the answer, so there are no rows and the empty text is not
    // shown.
    list.stop();  // the answer to the first page is dropped
    deliver();
    assertEquals(0, rows.getCount());
    assertEquals("<Load more>", status());
  }
}

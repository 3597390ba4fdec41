/*
 * Exercises the phone's search results, the live event tabs, the live teaser list's paging, the
 * upload flow and screen pairing under Robolectric, against a fresh stub data server per test. The
 * tests reach each screen from an intent they capture or build: a search query, a share or pick
 * result, or a pairing link. They then check results through the list adapters, toasts, transfer
 * callbacks, the recent-search suggestions provider and the server's feeds read back over HTTP.
 * Idling the main looper stands in for passing time, which the live tabs' one-minute reload
 * depends on.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import static com.norderex.flashback4dot1.TestSupport.find;
import static com.norderex.flashback4dot1.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.honeycomb.ui.LiveTeaserVideosPagedListView;
import com.norderex.flashback4dot1.app.remote.RemoteControl;
import com.norderex.flashback4dot1.app.ui.ClickableAdapter;
import com.norderex.flashback4dot1.app.ui.CreateUsernameDialog;
import com.norderex.flashback4dot1.core.model.LiveEvent;
import com.norderex.flashback4dot1.core.model.UserProfile;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.transfer.Transfer;
import com.norderex.flashback4dot1.core.transfer.TransferListener;
import com.norderex.flashback4dot1.core.ui.CustomListView;
import com.norderex.flashback4dot1.core.ui.PagedListView;
import com.norderex.flashback4dot1.stubs.DataApiServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The phone's search results, live events, upload and screen pairing screens. */
@RunWith(RobolectricTestRunner.class)
public class SearchLiveUploadTest {
  /**
   * Started in setUp and stopped in tearDown, so each test sees the stub's initial feeds.
   */
  private DataApiServer server;
  private YouTubeApplication app;

  @Before
  public void setUp() throws Exception {
    server = DataApiServer.start();
    // Set before any screen is built, so the app's clients reach this test's stub.
    System.setProperty("flashback.server", server.baseUrl());
    app = (YouTubeApplication) RuntimeEnvironment.getApplication();
  }

  @After
  public void tearDown() {
    System.clearProperty("flashback.server");
    server.stop();
  }

  @Test
  public void searchFiltersByTimeFindsChannelsAndAddsToWatchLater() throws Exception {
    // This signIn takes the full account name and its token directly.
    signIn("bob@example.com", "bob-token");
    // The home's search box sends its query to the searchable activity.
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    // Idling lets the home screen finish building its options menu, so the search item's action
    // view exists.
    shadowOf(Looper.getMainLooper()).idle();
    ((SearchView) shadowOf(home).getOptionsMenu().findItem(R.id.menu_search).getActionView())
        .setQuery(" paper ", true);
    // Submitting the query starts the searchable activity, and the query is passed through
    // untrimmed.
    Intent search = shadowOf(home).getNextStartedActivity();
    assertEquals(" paper ", search.getStringExtra(SearchManager.QUERY));
    // The controller is kept so a later intent can be delivered to this same activity.
    ActivityController<ResultsActivity> controller =
        Robolectric.buildActivity(ResultsActivity.class, search).setup();
    ResultsActivity activity = controller.get();
    PagedListView videos = activity.findViewById(R.id.videos);
    waitFor(() -> items(videos).size() == 1);
    assertEquals("v3", ((Video) items(videos).get(0)).id);
    // The saved query is trimmed: " paper " is kept as "paper".
    waitFor(() -> recentQueries().contains("paper"));
    // The action bar's search box shows the query, in the bar's light text.
    SearchView box = (SearchView) activity.getActionBar().getCustomView();
    assertEquals("paper", box.getQuery().toString());
    // The first EditText inside the search view holds the text. A luminance above 0.5 means its
    // colour is light.
    assertTrue(Color.luminance(((TextView) find(box, v -> v instanceof EditText))
        .getCurrentTextColor()) > 0.5f);

    // "Add to watch later" from the result's menu (dialog 1030) signs in and adds it.
    find(row(videos, 0), v -> v.getTag(R.id.context_menu_item) != null).performClick();
    // Item 0 of a result's menu adds the video to watch later, signing in as needed.
    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
    waitFor(() -> app.getString(R.string.added_to_watch_later)
        .equals(ShadowToast.getTextOfLatestToast()));
    // The server's watch later feed for bob now holds v3.
    assertTrue(read("/feeds/api/users/default/watch_later", "bob-token").contains("\"v3\""));

    // The time filter (dialog 1018): v3 is twelve days old, so none of this week.
    activity.showDialog(1018);
    // Item 1 of the time filter narrows the results to this week, which drops v3.
    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
    TextView status = videos.findViewById(R.id.paged_list_text);
    // The empty message appears in the paged list's own text view once the filtered load returns
    // nothing.
    waitFor(() -> app.getString(R.string.paged_list_empty).equals(status.getText().toString()));
    assertTrue(items(videos).isEmpty());

    // "is:channel" asks for channels; with search history off the query is not kept.
    app.getAppPreferences().edit().putBoolean("no_search_history", true).commit();
    // The preference is committed before the new intent, so it already applies to this search.
    controller.newIntent(ResultsActivity.createIntent(app, "is:channel alice"));
    PagedListView channels = activity.findViewById(R.id.channels);
    waitFor(() -> items(channels).size() == 1);
    assertEquals("alice", ((UserProfile) items(channels).get(0)).username);
    // A channel search fills the channels list and hides the videos list.
    assertEquals(View.GONE, videos.getVisibility());
    assertFalse(recentQueries().contains("alice"));

    // A screen opened on a channel search takes a configuration change.
    Robolectric.buildActivity(ResultsActivity.class,
        ResultsActivity.createIntent(app, "is:channel alice")).setup()
        .configurationChange(new Configuration(app.getResources().getConfiguration()));
  }

  @Test
  public void liveTabsShowLiveUpcomingAndCompletedAndReloadEveryMinute() throws Exception {
    // No one is signed in: the live feeds are read without an account.
    LiveActivity activity =
        Robolectric.buildActivity(LiveActivity.class, LiveActivity.createIntent(app)).setup().get();
    ActionBar actionBar = activity.getActionBar();
    // Three tabs, with upcoming events at index 1.
    assertEquals(3, actionBar.getTabCount());
    assertEquals(app.getString(R.string.upcoming_events), actionBar.getTabAt(1).getText());
    PagedListView live = activity.findViewById(R.id.live_now);
    PagedListView upcoming = activity.findViewById(R.id.upcoming);
    PagedListView completed = activity.findViewById(R.id.completed);
    // All three feeds load on their own, so the wait covers all of them together.
    waitFor(() -> items(live).size() == 1 && items(upcoming).size() == 1
        && items(completed).size() == 1);
    assertEquals("lv1", ((LiveEvent) items(live).get(0)).video.id);
    assertEquals("lv2", ((LiveEvent) items(upcoming).get(0)).video.id);
    assertEquals("lv3", ((LiveEvent) items(completed).get(0)).video.id);

    // The live event has its badge once its picture is in; each row says when.
    View liveRow = row(live, 0);
    // The badge is polled on a row built once, so this waits for that row's picture to load and
    // show the badge.
    waitFor(() -> liveRow.findViewById(R.id.badge_live_now).getVisibility() == View.VISIBLE);
    assertFalse(((TextView) liveRow.findViewById(R.id.detail)).getText().toString().isEmpty());
    // The view tagged "hd" is the row's HD marker, hidden for this event.
    assertEquals(View.GONE, liveRow.findViewWithTag("hd").getVisibility());
    assertEquals(View.GONE,
        row(upcoming, 0).findViewById(R.id.badge_live_now).getVisibility());

    // Switching tabs stays on the screen; a tap on an event opens its video.
    actionBar.selectTab(actionBar.getTabAt(2));
    // Idling runs the work the tab switch posted. No activity is started, so the screen stays put.
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(shadowOf(activity).getNextStartedActivity());
    ((ViewGroup) row(completed, 0)).getChildAt(0).performClick();
    // A click on the first child of the completed row starts the watch screen with that event's
    // video id.
    Intent watch = shadowOf(activity).getNextStartedActivity();
    assertEquals(WatchActivity.class.getName(), watch.getComponent().getClassName());
    assertEquals("lv3", watch.getStringExtra("video_id"));

    // A minute later each feed is read again.
    int[] changes = {0};
    // The observer counts notifications only from now on, so the first load is not counted.
    upcoming.getListView().getAdapter().registerDataSetObserver(new DataSetObserver() {
      @Override public void onChanged() {
        changes[0]++;
      }
    });
    // At 59 seconds nothing has changed, so the reload is not due yet.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
    assertEquals(0, changes[0]);
    // One more second reaches the full minute and triggers the reload.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    // Needs at least two notifications and the list back at one item, so the reload has finished
    // with the same content.
    waitFor(() -> changes[0] > 1 && items(upcoming).size() == 1);
  }

  @Test
  public void aLiveTeaserListLoadsItsNextPage() {
    // Built directly on the application context, with no screen around it.
    LiveTeaserVideosPagedListView list = new LiveTeaserVideosPagedListView(app);
    int[] requests = {0};
    // The listener only counts requests for a next page; scroll reports are ignored.
    list.setPagingListener(new CustomListView.PagingListener() {
      @Override public void onScrolled(CustomListView view, int first, int count, int total) {
      }

      @Override public void onNextPageRequested() {
        requests[0]++;
      }
    });
    // The teaser view is set before paging, so the load below runs with a teaser in place.
    list.setLiveTeaserView(new View(app));
    list.loadNextPage();
    // Exactly one request: loadNextPage hands off to the listener once.
    assertEquals(1, requests[0]);
  }

  @Test
  public void menuUploadSendsTheSharedVideoAsATransferToMyUploads() throws Exception {
    signIn("bob@example.com", "bob-token");
    // A file of 100000 zero bytes, which gives the transfer room to report progress partway
    // through.
    Uri video = videoFile("holiday.mp4", 100000);
    // The menu's upload picks a video and shares it with the upload screen.
    LiveActivity host =
        Robolectric.buildActivity(LiveActivity.class, LiveActivity.createIntent(app)).setup().get();
    // The upload item starts a content pick for a result, which the test answers by hand.
    shadowOf(host).getOptionsMenu().performIdentifierAction(R.id.menu_upload, 0);
    Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
    // Returning the file as the result's data makes the host send it on as a share intent.
    shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(video));
    Intent send = shadowOf(host).getNextStartedActivity();
    // Resolving through the package manager checks that the upload screen's intent filter accepts
    // the share.
    assertEquals(UploadActivity.class.getName(),
        app.getPackageManager().resolveActivity(send, 0).activityInfo.name);

    UploadActivity activity = Robolectric.buildActivity(UploadActivity.class,
        send.setClass(app, UploadActivity.class)).setup().get();
    Menu menu = shadowOf(activity).getOptionsMenu();
    // The start item turns on once the screen has the account and the file, so the form is filled
    // only after that.
    waitFor(() -> menu.findItem(R.id.menu_upload_start).isEnabled());
    assertEquals("bob@example.com",
        ((TextView) activity.findViewById(R.id.upload_account)).getText().toString());
    ((EditText) activity.findViewById(R.id.upload_title)).setText("Our holiday");
    ((EditText) activity.findViewById(R.id.upload_description)).setText("Two weeks by the sea");
    ((Spinner) activity.findViewById(R.id.upload_privacy)).setSelection(1);
    // Records every progress and status callback in order, so the last entry is the transfer's
    // final state.
    List<Transfer> transfers = new ArrayList<>();
    app.getTransferManager().addListener(new TransferListener() {
      @Override public void onTransferProgress(Transfer transfer) {
        transfers.add(transfer);
      }

      @Override public void onTransferStatusChanged(Transfer transfer) {
        transfers.add(transfer);
      }
    });
    // Spinner position 1 maps to UNLISTED, as the server check at the end shows.
    menu.performIdentifierAction(R.id.menu_upload_start, 0);
    // The screen finishes at once; the upload goes on through the transfer manager.
    assertTrue(activity.isFinishing());

    // The transfer runs with its progress and ends with the new video, in the user's uploads.
    waitFor(() -> !transfers.isEmpty()
        && transfers.get(transfers.size() - 1).status == Transfer.Status.COMPLETED);
    // The last callback holds the completed transfer, with all bytes sent and the new video's id
    // in its properties.
    Transfer done = transfers.get(transfers.size() - 1);
    assertEquals(100000, done.bytesSent);
    // At least one running callback showed partial progress, so the transfer reported more than
    // just start and end.
    assertTrue(transfers.stream().anyMatch(t -> t.status == Transfer.Status.RUNNING
        && t.bytesSent > 0 && t.bytesSent < 100000));
    String uploads = read("/feeds/api/users/default/uploads", "bob-token");
    String id = done.properties.getString("video_id");
    // Matches the id and title next to each other as one JSON fragment, so the title belongs to
    // the video the transfer made.
    assertTrue(uploads, uploads.contains("\"id\":\"" + id + "\",\"title\":\"Our holiday\","));
    assertTrue(uploads.contains("Two weeks by the sea"));
    assertTrue(uploads.contains("\"privacy\":\"UNLISTED\""));
  }

  @Test
  public void uploadAsksAnAccountWithoutAChannelNameForOne() throws Exception {
    // This account has no channel name on the stub, so uploading first asks for one.
    signIn("dave.dunn@example.com", "dave-token");
    UploadActivity activity = Robolectric.buildActivity(UploadActivity.class,
        new Intent(Intent.ACTION_SEND).setType("video/*")
            .putExtra(Intent.EXTRA_STREAM, videoFile("dave.mp4", 1000))
            .setClass(app, UploadActivity.class)).setup().get();
    waitFor(() -> ShadowDialog.getLatestDialog() instanceof CreateUsernameDialog);
    // The account label stays empty while the channel name is missing.
    assertEquals("", ((TextView) activity.findViewById(R.id.upload_account)).getText().toString());
    // Starting stays disabled until a channel name is set.
    assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_upload_start).isEnabled());
  }

  @Test
  public void pairingLinkConnectsTheScreenAndSendsItTheVideo() throws Exception {
    // A pairing link opens the pairing screen, which pairs with the link's code, has the screen
    // play the link's video and opens it.
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(
        "https://www.example.com/remote?pairingCode=531842907716&videoId=v1&videoPosition=30"));
    // The link resolves to the pairing screen through the manifest's intent filter.
    assertEquals(ScreenPairingActivity.class.getName(),
        app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
    // Setup alone pairs and plays the video: no field is filled and no button is pressed.
    ScreenPairingActivity activity = Robolectric.buildActivity(ScreenPairingActivity.class,
        link.setClass(app, ScreenPairingActivity.class)).setup().get();
    RemoteControl remote = app.getRemoteRegistry().getConnectedRemote();
    assertEquals("Living Room TV", remote.getScreen().getName());
    assertEquals("v1", remote.getCurrentVideoId());
    // videoPosition is 30 seconds, so the position is at least 30000 ms; playback may already have
    // moved past it.
    assertTrue(remote.getCurrentPositionMillis() >= 30000);
    // The pairing screen closes and hands over to the watch screen.
    assertTrue(activity.isFinishing());
    Intent watch = shadowOf(activity).getNextStartedActivity();
    assertEquals(WatchActivity.class.getName(), watch.getComponent().getClassName());
    assertEquals("v1", watch.getStringExtra("video_id"));
  }

  @Test
  public void wrongPairingCodeShowsTheError() {
    // Opened with no video and position 0, as when it is reached without a link.
    ScreenPairingActivity activity = Robolectric.buildActivity(ScreenPairingActivity.class,
        ScreenPairingActivity.createIntent(app, null, 0)).setup().get();
    ((EditText) activity.findViewById(R.id.pairing_code)).setText("000000000000");
    // The attempt finishes within the click, so the status is checked right away with no wait.
    activity.findViewById(R.id.pairing_button).performClick();
    TextView status = activity.findViewById(R.id.pairing_status);
    assertEquals(View.VISIBLE, status.getVisibility());
    assertEquals(app.getString(R.string.pairing_failed), status.getText().toString());
    // A failed pairing leaves the registry with no connected remote, and the screen stays open.
    assertNull(app.getRemoteRegistry().getConnectedRemote());
    assertFalse(activity.isFinishing());
  }

  private void signIn(String name, String token) {
    AccountManager accounts = AccountManager.get(app);
    Account account = new Account(name, "com.google");
    shadowOf(accounts).addAccount(account);
    accounts.setAuthToken(account, "oauth2:email", token);
  }

  /** A video file of the given size, shared by a content link. */
  private Uri videoFile(String name, int size) throws IOException {
    // A temporary file, deleted when the JVM exits.
    File file = File.createTempFile("upload", ".mp4");
    file.deleteOnExit();
    Files.write(file.toPath(), new byte[size]);
    Uri uri = Uri.parse("content://com.norderex.flashback4dot1.test.files/" + name);
    // Each request for the stream opens the file again, so every read starts at byte 0.
    shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> {
      try {
        return new FileInputStream(file);
      } catch (IOException e) {
        throw new AssertionError(e);
      }
    });
    // The returned link is only known to the shadow content resolver, where it resolves to the
    // temporary file.
    return uri;
  }

  /** The items of a list the screen filled. */
  private static List<Object> items(PagedListView list) {
    Adapter adapter = list.getListView().getAdapter();
    if (adapter instanceof HeaderViewListAdapter) {
      adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
    }
    // The cast is unconditional, so every list read here must be wrapped in a ClickableAdapter or
    // it throws a ClassCastException.
    Adapter wrapped = ((ClickableAdapter) adapter).getWrappedAdapter();
    List<Object> items = new ArrayList<>();
    for (int i = 0; i < wrapped.getCount(); i++) {
      items.add(wrapped.getItem(i));
    }
    return items;
  }

  /** The view of a row of the list, as the list draws it. */
  private static View row(PagedListView list, int position) {
    // A null convertView makes the adapter build a fresh row; the FrameLayout is only a throwaway
    // parent.
    return list.getListView().getAdapter()
        .getView(position, null, new FrameLayout(list.getContext()));
  }

  /** The queries the recent-search suggestions offer. */
  private List<String> recentQueries() {
    List<String> queries = new ArrayList<>();
    // The cursor is closed by the try. A null cursor gives an empty list rather than an exception.
    try (Cursor cursor = app.getContentResolver().query(
        Uri.parse("content://com.norderex.flashback4dot1.suggestions/suggestions"),
        null, null, null, null)) {
      while (cursor != null && cursor.moveToNext()) {
        // Each row's "query" column holds one saved search.
        queries.add(cursor.getString(cursor.getColumnIndex("query")));
      }
    }
    return queries;
  }

  /** The body of a read of the server, with the user's token when given. */
  private String read(String path, String token) {
    try {
      HttpURLConnection connection =
          (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
      // With a null token no Authorization header is sent, so the server answers the request
      // without a user.
      if (token != null) {
        connection.setRequestProperty("Authorization", "Bearer " + token);
      }
      try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
        // "\A" matches only at the start of input, so the whole body comes back as one token.
        return scanner.useDelimiter("\\A").next();
      }
    } catch (IOException e) {
      throw new AssertionError(e);
    }
  }

}

/*
 * Exercises the tablet's search results, channel, playlist and upload screens under large
 * landscape resources against a stub data server. Screens are reached the way the app reaches
 * them: a TabletNavigator or a menu item starts an intent. open() then takes the next recorded
 * start, checks it resolves to the expected class or to an alias of it, and builds the activity
 * with that intent. Server state is checked directly with read(), an HTTP GET that carries the
 * user's bearer token, and recent searches are read through the content resolver. The helpers are
 * private copies of TabletHomeTest's, except that addAccount derives the token from the user name
 * up to any dot.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import static com.norderex.flashback4dot1.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.graphics.Color;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.StartApp;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.ui.CreateUsernameDialog;
import com.norderex.flashback4dot1.core.async.GDataRequestFactory.TimeFilter;
import com.norderex.flashback4dot1.core.model.Event;
import com.norderex.flashback4dot1.core.model.Playlist;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.transfer.Transfer;
import com.norderex.flashback4dot1.core.transfer.TransferListener;
import com.norderex.flashback4dot1.core.ui.CustomListView;
import com.norderex.flashback4dot1.stubs.DataApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The tablet's search results, channel, playlist and upload screens on a large screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class TabletScreensTest {
  private DataApiServer server;
  private YouTubeApplication app;
  /** The screen the navigator starts from. */
  private Activity host;

  @Before
  public void startServer() throws Exception {
    server = DataApiServer.start();
    System.setProperty("flashback.server", server.baseUrl());
    app = (YouTubeApplication) RuntimeEnvironment.getApplication();
    StartApp.device(app);
    // A bare platform Activity, set up fresh for each test; the navigators start their intents
    // from it, and open() reads them back from its shadow.
    host = Robolectric.buildActivity(Activity.class).setup().get();
  }

  @After
  public void stopServer() {
    System.clearProperty("flashback.server");
    server.stop();
  }

  @Test
  public void searchShowsResultsWithTheTimeFilter() throws Exception {
    // The home's search box sends its query to the searchable results screen.
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    ((SearchView) openMenu(home).findItem(R.id.menu_search).getActionView())
        .setQuery("alice", true);
    // Submitting the query starts the searchable screen; open() checks that the next recorded
    // start resolves to ResultsActivity.
    ResultsActivity results = open(ResultsActivity.class);
    CustomListView videos = results.findViewById(R.id.videos);
    waitFor(() -> videoIds(videos).size() == 4);
    assertTrue(videoIds(videos).containsAll(Arrays.asList("v1", "v3", "v9", "v13")));
    // The query lands in the recent suggestions on its own schedule, hence a separate wait.
    waitFor(() -> recentQueries().contains("alice"));

    // The time filter sits in the action bar, in the bar's light text; this week keeps alice's two
    // newest videos.
    Spinner filter = results.getActionBar().getCustomView().findViewById(R.id.time_filter);
    // The first row's text colour must be light, that is, a luminance above 0.5 on the 0 to 1
    // scale.
    assertTrue(Color.luminance(((TextView) filter.getAdapter().getView(0, null, filter))
        .getCurrentTextColor()) > 0.5f);
    // Positions follow TimeFilter's ordinals; this week leaves two of the four results.
    filter.setSelection(TimeFilter.THIS_WEEK.ordinal());
    waitFor(() -> videoIds(videos).size() == 2);
    assertTrue(videoIds(videos).containsAll(Arrays.asList("v1", "v13")));
  }

  @Test
  public void channelPageShowsItsCardsAndTheMenuSubscribes() throws Exception {
    // Signed in, so the subscribe state in the menu and the subscription list read below belong to
    // the same account.
    signIn("bob");
    new TabletNavigator(host).openChannel(channelUri("alice"));
    ChannelActivity channel = open(ChannelActivity.class);
    TextView title = channel.findViewById(R.id.header_title);
    waitFor(() -> "Alice Archer".equals(title.getText().toString()));
    // Uploads first, newest first; the private draft is not shown.
    CustomListView uploads = channel.findViewById(R.id.uploads);
    // The expected list has four uploads in a fixed order, so a private draft that showed up, or
    // any reordering, fails the wait.
    waitFor(() -> videoIds(uploads).equals(Arrays.asList("v13", "v1", "v3", "v9")));

    ListView sidebar = channel.findViewById(R.id.sidebar_list);
    // Sidebar position 1 shows the favorites card and hides uploads; position 2 shows the activity
    // feed, with three events.
    click(sidebar, 1);
    assertEquals(View.GONE, uploads.getVisibility());
    waitFor(() -> videoIds(channel.findViewById(R.id.favorites)).equals(Arrays.asList("v5")));
    click(sidebar, 2);
    waitFor(() -> items(channel.findViewById(R.id.activity)).size() == 3);
    assertEquals("Alice Archer",
        ((Event) items(channel.findViewById(R.id.activity)).get(0)).subject);

    // Bob is subscribed to Alice; the menu unsubscribes him and subscribes him again.
    waitFor(() -> app.getString(R.string.unsubscribe).equals(subscribeTitle(channel)));
    openMenu(channel).performIdentifierAction(R.id.menu_subscribe, 0);
    waitFor(() -> app.getString(R.string.subscribe).equals(subscribeTitle(channel)));
    // The server's own subscription list is read with the token, which proves the change reached
    // the server and not just the menu.
    assertFalse(read("/feeds/api/users/default/subscriptions", "bob-token")
        .contains("Alice Archer"));
    openMenu(channel).performIdentifierAction(R.id.menu_subscribe, 0);
    waitFor(() -> app.getString(R.string.unsubscribe).equals(subscribeTitle(channel)));
    assertTrue(read("/feeds/api/users/default/subscriptions", "bob-token")
        .contains("Alice Archer"));
  }

  @Test
  public void playlistPageShowsTitleCountAndVideosAndPlaysTheList() throws Exception {
    // Built on the stub's base URL so the page loads its feed from the stub.
    Uri list = Uri.parse(server.baseUrl() + "/feeds/api/playlists/PLalice1");
    new TabletNavigator(host).openPlaylist(list, false);
    PlaylistActivity page = open(PlaylistActivity.class);
    TextView title = page.findViewById(R.id.title);
    waitFor(() -> "Baking basics".equals(title.getText().toString()));
    assertEquals("Start here.", ((TextView) page.findViewById(R.id.summary)).getText().toString());
    // The details line is formatted with the author and the count 3, so the resource must take
    // those two arguments in that order.
    assertEquals(app.getString(R.string.playlist_details_with_several_videos, "Alice Archer", 3),
        ((TextView) page.findViewById(R.id.details)).getText().toString());
    CustomListView videos = page.findViewById(R.id.videos);
    waitFor(() -> videoIds(videos).equals(Arrays.asList("v1", "v3", "v9")));

    // A tap plays the whole list from that video.
    click(videos.getListView(), 1);
    // Tapping position 1 sends the whole list to the watch screen, with start position 1.
    Intent watch = shadowOf(page).getNextStartedActivity();
    assertEquals(WatchActivity.class.getName(), watch.getComponent().getClassName());
    assertEquals(list, watch.getParcelableExtra("playlist_uri"));
    assertEquals(1, watch.getIntExtra("playlist_start_position", -1));
  }

  @Test
  public void uploadFromMyChannelSendsTheVideoAsATransferAndShowsMyUploads() throws Exception {
    signIn("bob");
    new TabletNavigator(host).showMyChannel();
    HomeActivity home = open(HomeActivity.class);
    // Upload asks for a video to send.
    home.onOptionsItemSelected(openMenu(home).findItem(R.id.menu_upload));
    // The upload item starts a content picker for a result; startedForResult skips any plain
    // starts recorded before it.
    Intent pick = startedForResult(home);
    assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
    // A 200000-byte file of zeros serves as the picked video; the transfer must later report all
    // of its bytes sent.
    File file = File.createTempFile("holiday", ".mp4");
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(new byte[200000]);
    }
    shadowOf(home).receiveResult(pick, Activity.RESULT_OK,
        new Intent().setData(Uri.fromFile(file)));
    // The picked video is shared with the app's upload screen.
    Intent send = shadowOf(home).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, send.getAction());
    // The tablet's upload screen takes the shared video.
    ActivityController<UploadActivity> controller = Robolectric.buildActivity(
        UploadActivity.class, new Intent(send).setClass(app, UploadActivity.class)).setup();
    // The SEND intent is copied with its class set to UploadActivity, so the tablet screen
    // receives the shared video directly.
    UploadActivity upload = controller.get();
    Dialog form = ShadowDialog.getLatestDialog();
    assertTrue(form.isShowing());
    TextView name = form.findViewById(R.id.upload_file_name);
    waitFor(() -> name.getText().toString().equals(file.getName()));
    // Sent to the background and back, the screen shows the form again.
    controller.pause().stop().restart().start().resume();
    // After a full pause, stop, restart, start and resume cycle, the same dialog must still show
    // and fill in the file name again.
    assertTrue(form.isShowing());
    waitFor(() -> name.getText().toString().equals(file.getName()));
    ((TextView) form.findViewById(R.id.upload_title)).setText("Holiday");

    List<String> reports = new ArrayList<>();
    // Added before the upload starts, so the first status change is seen. Each report is "progress
    // N", or the status followed by the video_id property.
    app.getTransferManager().addListener(new TransferListener() {
      @Override public void onTransferProgress(Transfer transfer) {
        reports.add("progress " + transfer.bytesSent);
      }

      @Override public void onTransferStatusChanged(Transfer transfer) {
        reports.add(transfer.status + " " + transfer.properties.getString("video_id"));
      }
    });
    // The start item becomes enabled once the form allows it; each poll calls openMenu, which
    // rebuilds the menu.
    waitFor(() -> openMenu(upload).findItem(R.id.menu_upload_start).isEnabled());
    openMenu(upload).performIdentifierAction(R.id.menu_upload_start, 0);
    waitFor(() -> !reports.isEmpty() && reports.get(reports.size() - 1).startsWith("COMPLETED"));
    // The first report is PENDING with no video id yet. The last is COMPLETED followed by the id
    // the server assigned, which is cut out with substring.
    assertEquals("PENDING null", reports.get(0));
    assertTrue(reports.contains("progress 200000"));
    String videoId = reports.get(reports.size() - 1).substring("COMPLETED ".length());
    assertTrue(read("/feeds/api/users/default/uploads", "bob-token").contains("Holiday"));

    // The form closes onto My uploads, where the new video is listed.
    assertTrue(upload.isFinishing());
    // The finishing form starts HomeActivity with selected_card_id set to the uploads card; the
    // default of 0 shows a missing extra.
    Intent mine = shadowOf(upload).getNextStartedActivity();
    assertEquals(R.id.uploads, mine.getIntExtra("selected_card_id", 0));
    HomeActivity uploads = Robolectric.buildActivity(HomeActivity.class, mine).setup().get();
    CustomListView grid = uploads.findViewById(R.id.uploads);
    // contains rather than equals, since the card also lists the account's earlier uploads.
    waitFor(() -> videoIds(grid).contains(videoId));
  }

  @Test
  public void theChannelCardComesFromTheIntentAndAPlaylistTapOpensIt() throws Exception {
    // openChannelTab names the playlists card, so the channel opens on it and uploads stay hidden.
    new TabletNavigator(host).openChannelTab(channelUri("alice"), R.id.playlists);
    ChannelActivity channel = open(ChannelActivity.class);
    assertEquals(View.GONE, channel.findViewById(R.id.uploads).getVisibility());
    CustomListView playlists = channel.findViewById(R.id.playlists);
    assertEquals(View.VISIBLE, playlists.getVisibility());
    waitFor(() -> items(playlists).size() == 1);
    Playlist playlist = (Playlist) items(playlists).get(0);
    assertEquals("Baking basics", playlist.title);

    click(playlists.getListView(), 0);
    Intent page = shadowOf(channel).getNextStartedActivity();
    assertEquals(PlaylistActivity.class.getName(), page.getComponent().getClassName());
    // The playlist page receives the tapped item's contentUri as playlist_uri.
    assertEquals(playlist.contentUri, page.getParcelableExtra("playlist_uri"));
  }

  @Test
  public void anUnknownChannelSaysSoAndCloses() throws Exception {
    // A username the stub does not know: the channel must show the generic error toast and finish.
    new TabletNavigator(host).openChannel(channelUri("nobody"));
    ChannelActivity channel = open(ChannelActivity.class);
    waitFor(channel::isFinishing);
    assertEquals(app.getString(R.string.error_generic), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void aPrivatePlaylistLoadsForItsOwnerAndClosesWithoutSignIn() throws Exception {
    Uri secret = Uri.parse(server.baseUrl() + "/feeds/api/playlists/PLbob2");
    signIn("bob");
    // The owner is signed in, so the private list loads with that account's token.
    new TabletNavigator(host).openPlaylist(secret, true);
    PlaylistActivity page = open(PlaylistActivity.class);
    TextView title = page.findViewById(R.id.title);
    waitFor(() -> "Secret stash".equals(title.getText().toString()));
    waitFor(() -> videoIds(page.findViewById(R.id.videos)).equals(Arrays.asList("v5")));

    // Signed out with no single account, the sign-in asks for one; cancelled, the page closes.
    app.getUserAuthorizer().signOut();
    // Adding a second account after sign-out leaves no single account to pick, so a chooser is
    // started for a result.
    addAccount("alice");
    new TabletNavigator(host).openPlaylist(secret, true);
    PlaylistActivity closed = open(PlaylistActivity.class);
    Intent chooser = startedForResult(closed);
    shadowOf(closed).receiveResult(chooser, Activity.RESULT_CANCELED, null);
    assertTrue(closed.isFinishing());
  }

  @Test
  public void uploadAsksAnAccountWithoutAChannelNameForOneAndClosesWhenCancelled()
      throws Exception {
    // This account has no channel name on the stub, so the upload screen must ask for one.
    signIn("dave.dunn");
    UploadActivity upload = Robolectric.buildActivity(UploadActivity.class,
        new Intent(Intent.ACTION_SEND).setType("video/*").setClass(app, UploadActivity.class))
        .setup().get();
    // The create-username dialog comes up after the account check, hence the wait; cancelling it
    // must finish the upload screen.
    waitFor(() -> ShadowDialog.getLatestDialog() instanceof CreateUsernameDialog);
    ShadowDialog.getLatestDialog().cancel();
    waitFor(upload::isFinishing);
  }

  /** The activity of the class the host was last asked to start (or of its alias), opened. */
  private <T extends Activity> T open(Class<T> type) throws Exception {
    // Takes the next intent the host recorded and looks up the manifest entry for its component.
    // An alias passes when its targetActivity is the expected class.
    Intent intent = shadowOf(host).getNextStartedActivity();
    ActivityInfo target = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
    assertEquals(type.getName(), target.targetActivity != null ? target.targetActivity : target.name);
    // The activity is built with the recorded intent, so its data and extras reach the screen as
    // the navigator set them.
    T activity = Robolectric.buildActivity(type, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  /** The next activity started for a result (those started plainly are skipped). */
  private static Intent startedForResult(Activity activity) throws InterruptedException {
    // A one-element array holds the result because the lambda can only capture effectively final
    // locals.
    ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
    waitFor(() -> {
      // Drains recorded entries until one has a request code of 0 or more, since plain starts
      // record a negative code. Returning false when none is left lets waitFor poll again.
      while (started[0] == null || started[0].requestCode < 0) {
        started[0] = shadowOf(activity).getNextStartedActivityForResult();
        if (started[0] == null) {
          return false;
        }
      }
      return true;
    });
    return started[0].intent;
  }

  private Uri channelUri(String username) {
    // For example, "nobody" gives the stub's base URL followed by /feeds/api/users/nobody.
    return Uri.parse(server.baseUrl() + "/feeds/api/users/" + username);
  }

  private static void addAccount(String user) {
    AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
    Account account = new Account(user + "@example.com", "com.google");
    shadowOf(accounts).addAccount(account);
    // The regex drops everything from the first dot: a user "x.y" gets the token "x-token", while
    // the account keeps the full "x.y" name.
    accounts.setAuthToken(account, "oauth2:email", user.replaceAll("\\..*", "") + "-token");
  }

  /** The user is signed in, as after an earlier sign-in. */
  private static void signIn(String user) {
    addAccount(user);
    // commit() writes synchronously, so the account is stored before any activity reads the
    // preferences.
    RuntimeEnvironment.getApplication().getSharedPreferences("youtube", Context.MODE_PRIVATE)
        .edit().putString("user_account", user + "@example.com").commit();
  }

  /** The options menu as it shows when opened. */
  private static Menu openMenu(Activity activity) {
    activity.invalidateOptionsMenu();
    shadowOf(Looper.getMainLooper()).idle();
    Menu menu = shadowOf(activity).getOptionsMenu();
    // Called by hand after the rebuild, so item visibility and enabled state reflect the current
    // state.
    activity.onPrepareOptionsMenu(menu);
    return menu;
  }

  /** The subscribe item's title once it can be clicked; empty while a change runs. */
  private static String subscribeTitle(Activity channel) {
    android.view.MenuItem item = openMenu(channel).findItem(R.id.menu_subscribe);
    // A disabled item yields an empty string, which no expected title matches.
    return item.isEnabled() ? String.valueOf(item.getTitle()) : "";
  }

  private static void click(android.widget.AbsListView list, int position) {
    list.performItemClick(list.getAdapter().getView(position, null, list), position,
        list.getItemIdAtPosition(position));
    // Idled so the click's posted work runs before the caller checks the result.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static List<Object> items(CustomListView list) {
    List<Object> items = new ArrayList<>();
    ListAdapter adapter = list.getListView().getAdapter();
    // A null adapter gives an empty list, so waits on items fail until the adapter is set.
    for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
      items.add(adapter.getItem(i));
    }
    return items;
  }

  private static List<String> videoIds(CustomListView list) {
    List<String> ids = new ArrayList<>();
    for (Object item : items(list)) {
      // Every item must be a Video, or the cast throws.
      ids.add(((Video) item).id);
    }
    return ids;
  }

  /** The queries the recent-search suggestions offer. */
  private List<String> recentQueries() {
    List<String> queries = new ArrayList<>();
    // Queried with no projection, selection or sort. A null cursor leaves the list empty, and
    // try-with-resources closes the cursor.
    try (Cursor cursor = app.getContentResolver().query(
        Uri.parse("content://com.norderex.flashback4dot1.suggestions/suggestions"),
        null, null, null, null)) {
      while (cursor != null && cursor.moveToNext()) {
        queries.add(cursor.getString(cursor.getColumnIndex("query")));
      }
    }
    return queries;
  }

  /** The body of a read of the server with the user's token. */
  private String read(String path, String token) throws Exception {
    HttpURLConnection connection =
        (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
    // Sends the token as a Bearer authorization header, so the read sees the feeds of that token's
    // account.
    connection.setRequestProperty("Authorization", "Bearer " + token);
    try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
      // The \A delimiter matches only at the start of the input, so next() returns the whole body
      // as one token; an empty body makes next() throw.
      return scanner.useDelimiter("\\A").next();
    }
  }
}

/*
 * Drives the phone's personal screens under Robolectric against a stub data server that each test
 * starts fresh and points the app at through the "flashback.server" system property. Each test
 * first signs an account into the shadow AccountManager, then opens a screen through the Navigator
 * and waits for its paged list to fill. It then acts through row menus, dialogs and long presses,
 * and checks the list, the latest toast and the server's feed read back over HTTP with that user's
 * bearer token. The helpers unwrap the list's adapters to reach the items and build row views
 * directly from the adapter.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import static com.norderex.flashback4dot1.TestSupport.find;
import static com.norderex.flashback4dot1.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.prefetch.PrefetchService;
import com.norderex.flashback4dot1.app.ui.ClickableAdapter;
import com.norderex.flashback4dot1.core.model.Playlist;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.transfer.Transfer;
import com.norderex.flashback4dot1.core.transfer.TransferManager;
import com.norderex.flashback4dot1.core.ui.PagedListView;
import com.norderex.flashback4dot1.stubs.DataApiServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The phone's own screens: playlists, uploads, favorites, watch later, history, edit a video. */
@RunWith(RobolectricTestRunner.class)
public class MyScreensTest {
  /**
   * Started in setUp and stopped in tearDown, so no feed changes carry over from one test to the
   * next.
   */
  private DataApiServer server;
  private YouTubeApplication app;

  @Before
  public void setUp() throws Exception {
    server = DataApiServer.start();
    // Set before any screen is built, so every client the screens create reaches this test's stub.
    System.setProperty("flashback.server", server.baseUrl());
    app = (YouTubeApplication) RuntimeEnvironment.getApplication();
  }

  @After
  public void tearDown() {
    // Undoes both steps of setUp, so the next test has to set its own server address.
    System.clearProperty("flashback.server");
    server.stop();
  }

  @Test
  public void myPlaylistsCreatesAndDeletesPlaylists() throws Exception {
    signIn("bob");
    MyPlaylistsActivity activity = open(Navigator::openMyPlaylists);
    PagedListView list = activity.findViewById(R.id.playlists);
    // The titles must match in full and in order, so an extra or missing playlist keeps the wait
    // going.
    waitFor(() -> titles(list).equals(List.of("Road trip", "Secret stash")));
    // Each row shows its playlist's picture.
    ImageView thumbnail = row(list, 0).findViewById(R.id.thumbnail);
    // The drawable becomes a BitmapDrawable only once the picture has been fetched and set, so
    // this waits for the image load and not just for the row to exist.
    waitFor(() -> thumbnail.getDrawable() instanceof BitmapDrawable);

    // Create: dialog 1005 asks for the name; the new playlist joins the list and the server.
    activity.findViewById(R.id.create_playlist).performClick();
    // Wait until the dialog exists, because the cast on the next line needs it.
    waitFor(() -> ShadowDialog.getLatestDialog() != null);
    AlertDialog create = (AlertDialog) ShadowDialog.getLatestDialog();
    ((EditText) create.findViewById(R.id.playlist_name)).setText(" Picnic ");
    // The name was typed with a space on each side, and the list below expects "Picnic", so the
    // screen trims the name before creating the playlist.
    create.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    waitFor(() -> titles(list).equals(List.of("Road trip", "Secret stash", "Picnic")));
    // Matching the quoted string checks for the whole title as a JSON value, not for a fragment of
    // some other text.
    assertTrue(read("/feeds/api/users/default/playlists", "bob").contains("\"Picnic\""));

    // Delete: the row's menu, then the confirmation (1006).
    openMenu(list, 0, 0);
    // openMenu has already clicked item 0 of the row's menu, so the latest dialog is now the
    // confirmation and no longer the menu.
    AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
    confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // Position 0 was "Road trip"; the other two keep their order once it is removed.
    waitFor(() -> titles(list).equals(List.of("Secret stash", "Picnic")));
    assertFalse(read("/feeds/api/users/default/playlists", "bob").contains("Road trip"));
    // Checked after the list has changed, so the toast belongs to the finished delete.
    assertEquals(app.getString(R.string.delete_playlist_done), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void myUploadsShowsTransfersAndDeletesAnUpload() throws Exception {
    // alice's uploads feed holds five videos, as the size of 5 after the cancel below shows.
    signIn("alice");
    // An upload under way, as the upload screen reports it, heads the list with its progress.
    android.os.Bundle properties = new android.os.Bundle();
    // The transfer's properties carry the content link and the title, in the form the upload
    // screen files them.
    properties.putString("uri", "content://media/video/7");
    properties.putString("title", "Holiday");
    TransferManager transfers = app.getTransferManager();
    // Filed with the manager before the screen opens, so the screen's first load already includes
    // the pending transfer.
    transfers.update(new Transfer.Builder().totalBytes(10).properties(properties).build());
    MyUploadsActivity activity = open(Navigator::openMyUploads);
    PagedListView list = activity.findViewById(R.id.uploads);
    // Six items: the pending transfer plus alice's five uploaded videos.
    waitFor(() -> items(list).size() == 6);
    assertTrue(ids(list).contains("v12"));
    Transfer running = new Transfer.Builder().status(Transfer.Status.RUNNING).bytesSent(5)
        .totalBytes(10).properties(properties).build();
    // This update has the same properties and replaces the row's item at position 0, because the
    // cancel below leaves 5 items. With 5 of 10 bytes sent, the details line reads as 50 percent.
    transfers.update(running);
    // Checked with no wait, so the list follows the manager's update at once.
    assertEquals(running, items(list).get(0));
    assertEquals(app.getString(R.string.upload_progress, 50),
        ((TextView) row(list, 0).findViewById(R.id.details)).getText().toString());

    // Cancel, from the transfer's menu, takes it off the list and the manager.
    longPress(list, 0);
    // Item 0 of a transfer's menu cancels it.
    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
    // Also checked with no wait: the cancel removes the row at once.
    assertEquals(5, items(list).size());
    assertTrue(transfers.getTransfers().isEmpty());

    // Cancelling a running upload stops it: the file is read no further and no video is made.
    CountDownLatch rest = new CountDownLatch(1);
    // An array, so the anonymous stream below can count the bytes it hands out.
    int[] sent = new int[1];
    Uri file = Uri.parse("content://com.norderex.flashback4dot1.test.files/beach.mp4");
    shadowOf(app.getContentResolver()).registerInputStreamSupplier(file, () -> new InputStream() {
      @Override public int read() throws IOException {
        // At 50000 bytes the read blocks until the latch opens. An interrupt while it waits is
        // rethrown as an InterruptedIOException, the IO form of an interrupt.
        if (sent[0] == 50000) {
          try {
            rest.await();
          } catch (InterruptedException e) {
            throw new InterruptedIOException();
          }
        }
        // The & 0 keeps the increment but returns zero, so the stream yields 100000 zero bytes and
        // then -1 for its end.
        return sent[0] < 100000 ? sent[0]++ & 0 : -1;
      }
    });
    // The upload screen is reached as a share target, with the file as EXTRA_STREAM, and setClass
    // names the activity directly.
    UploadActivity upload = Robolectric.buildActivity(UploadActivity.class,
        new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, file)
            .setClass(app, UploadActivity.class)).setup().get();
    Menu menu = shadowOf(upload).getOptionsMenu();
    // The start item stays disabled until the screen is ready, so the title is set only after
    // that.
    waitFor(() -> menu.findItem(R.id.menu_upload_start).isEnabled());
    ((EditText) upload.findViewById(R.id.upload_title)).setText("Beach");
    menu.performIdentifierAction(R.id.menu_upload_start, 0);
    // Waits until the new upload heads the list with some bytes sent. The stream cannot pass 50000
    // bytes yet, so the cancel lands on a running transfer.
    waitFor(() -> items(list).get(0) instanceof Transfer
        && ((Transfer) items(list).get(0)).bytesSent > 0);
    longPress(list, 0);
    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
    // Released only after the cancel, so any read past this point would mean the upload kept
    // going.
    rest.countDown();
    // The log line marks the point where the upload worker has given up, and the checks below rely
    // on it having done so.
    waitFor(() -> ShadowLog.getLogsForTag("Flashback").stream()
        .anyMatch(log -> log.msg.equals("Upload failed")));
    // Fewer than 100000 bytes read means the stream was not drained after the cancel.
    assertTrue(sent[0] < 100000);
    // A cancelled upload ends without a toast.
    assertNull(ShadowToast.getLatestToast());
    assertTrue(transfers.getTransfers().isEmpty());
    assertFalse(read("/feeds/api/users/default/uploads", "alice").contains("Beach"));

    // Delete (item 1 of a video's menu) asks first, then the video leaves the channel.
    int position = ids(list).indexOf("v3");
    longPress(list, position);
    // Item 1 of a video's menu opens a confirmation, which becomes the latest dialog for the next
    // line.
    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
        .performClick();
    waitFor(() -> !ids(list).contains("v3"));
    // The quotes make this match the exact id, not longer ids that begin with "v3".
    assertFalse(read("/feeds/api/users/default/uploads", "alice").contains("\"v3\""));
    assertEquals(app.getString(R.string.delete_upload_done), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void editVideoSavesTitleDescriptionAndPrivacy() throws Exception {
    signIn("alice");
    MyUploadsActivity uploads = open(Navigator::openMyUploads);
    PagedListView list = uploads.findViewById(R.id.uploads);
    waitFor(() -> ids(list).contains("v1"));
    // Item 0 of a video's menu is edit, which starts an activity instead of showing a dialog.
    longPress(list, ids(list).indexOf("v1"));
    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);

    // The started intent is replayed into a real EditVideoActivity, because the uploads screen
    // only asks for it to be started.
    Intent intent = shadowOf(uploads).getNextStartedActivity();
    assertEquals(EditVideoActivity.class.getName(), intent.getComponent().getClassName());
    EditVideoActivity activity =
        Robolectric.buildActivity(EditVideoActivity.class, intent).setup().get();
    EditText title = activity.findViewById(R.id.edit_video_title);
    // The field is filled in from the server's copy of v1.
    assertEquals("Sourdough from scratch", title.getText().toString());
    title.setText("Sourdough, the long way");
    ((EditText) activity.findViewById(R.id.edit_video_description)).setText("Two days.");
    ((AdapterView<?>) activity.findViewById(R.id.edit_video_privacy))
        .setSelection(Video.Privacy.UNLISTED.ordinal());
    // The privacy spinner was set by the enum's ordinal, which assumes its entries follow the
    // declaration order of Video.Privacy.
    activity.findViewById(R.id.edit_video_save).performClick();
    // The screen finishing is the sign that the save went through, so the server is read only
    // after it.
    waitFor(activity::isFinishing);
    String video = read("/feeds/api/users/default/uploads", "alice");
    // The body is passed as the failure message, so a failed run shows what the server actually
    // holds.
    assertTrue(video, video.contains("\"Sourdough, the long way\"")
        && video.contains("\"Two days.\"") && video.contains("\"UNLISTED\""));
  }

  @Test
  public void myFavoritesUnfavoritesAVideo() throws Exception {
    signIn("bob");
    MyFavoritesActivity activity = open(Navigator::openMyFavorites);
    PagedListView list = activity.findViewById(R.id.favorites);
    // bob's favorites, in the server's order: v6 first.
    waitFor(() -> ids(list).equals(List.of("v6", "v2")));
    // Unlike the playlist delete, removing a favorite from item 0 of the row's menu needs no
    // confirmation.
    openMenu(list, 0, 0);
    waitFor(() -> ids(list).equals(List.of("v2")));
    assertFalse(read("/feeds/api/users/default/favorites", "bob").contains("\"v6\""));
    assertEquals(app.getString(R.string.remove_favorite_done), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void watchLaterRemovesAVideoAndAsksForPrefetch() throws Exception {
    signIn("bob");
    WatchLaterActivity activity = open(Navigator::openWatchLater);
    PagedListView list = activity.findViewById(R.id.watch_later);
    // The prefetcher is checked only after the list has loaded, since it is the loaded list that
    // is handed over.
    waitFor(() -> ids(list).equals(List.of("v9", "v4")));
    // The loaded list was handed to the prefetcher, which the service is started for.
    assertEquals(PrefetchService.class.getName(),
        shadowOf(app).getNextStartedService().getComponent().getClassName());

    // Item 0 of a watch later row's menu removes the video directly.
    openMenu(list, 0, 0);
    waitFor(() -> ids(list).equals(List.of("v4")));
    assertFalse(read("/feeds/api/users/default/watch_later", "bob").contains("\"v9\""));
    assertEquals(app.getString(R.string.remove_watch_later_done),
        ShadowToast.getTextOfLatestToast());
    // getNextStartedService takes intents off a queue, so this second match shows the shortened
    // list was handed over again.
    assertEquals(PrefetchService.class.getName(),
        shadowOf(app).getNextStartedService().getComponent().getClassName());
  }

  @Test
  public void prefetchedWatchLaterVideosShowTheirBadge() throws Exception {
    signIn("bob");
    WatchLaterActivity activity = open(Navigator::openWatchLater);
    PagedListView list = activity.findViewById(R.id.watch_later);
    // The badge is read from the ListView's own children, so this waits for both rows to be laid
    // out and not just loaded.
    waitFor(() -> ids(list).size() == 2 && list.getListView().getChildCount() >= 2);
    // Before any prefetch, the badge is hidden.
    assertEquals(View.GONE,
        list.getListView().getChildAt(0).findViewById(R.id.badge_prefetched).getVisibility());

    // The service the list asked for fetches both videos; the rows then show the badge.
    Robolectric.buildService(PrefetchService.class, shadowOf(app).getNextStartedService())
        .create().startCommand(0, 1);
    // The service was built from the intent the list sent and given one start command. The wait
    // ends once the prefetcher reports both ids COMPLETED.
    waitFor(() -> app.getPrefetcher().getStatus("v9") == Transfer.Status.COMPLETED
        && app.getPrefetcher().getStatus("v4") == Transfer.Status.COMPLETED);
    // The rows on screen are drawn again.
    ViewGroup rows = list.getListView();
    // The children are looked up again on each poll, because the redraw may replace the row views.
    waitFor(() -> rows.getChildCount() >= 2
        && rows.getChildAt(0).findViewById(R.id.badge_prefetched).getVisibility() == View.VISIBLE
        && rows.getChildAt(1).findViewById(R.id.badge_prefetched).getVisibility() == View.VISIBLE);
  }

  @Test
  public void watchHistoryRemovesAVideo() throws Exception {
    signIn("bob");
    WatchHistoryActivity activity = open(Navigator::openWatchHistory);
    PagedListView list = activity.findViewById(R.id.watch_history);
    waitFor(() -> ids(list).equals(List.of("v7", "v5", "v1")));
    // Position 1 is v5; v7 and v1 keep their order around it.
    openMenu(list, 1, 0);
    waitFor(() -> ids(list).equals(List.of("v7", "v1")));
    assertFalse(read("/feeds/api/users/default/watch_history", "bob").contains("\"v5\""));
    assertEquals(app.getString(R.string.remove_from_history_done),
        ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void myScreenClosesWhenSignInIsTurnedDown() throws Exception {
    // Two accounts: the platform chooser is asked, and the user backs out of it.
    signIn("bob");
    // With a second account there is more than one to choose from, so opening the screen asks the
    // platform chooser.
    signIn("alice");
    MyFavoritesActivity activity = open(Navigator::openMyFavorites);
    // The chooser was started for a result, which the test answers by hand below.
    Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertFalse(activity.isFinishing());
    // A cancelled result with no data is how backing out of the chooser arrives.
    shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
    waitFor(activity::isFinishing);
  }

  // ---- helpers

  private void signIn(String user) {
    // The token is filed under "oauth2:email" as the user name plus "-token", the same token read
    // sends as its bearer. That way the app and the checks act as the same user on the stub.
    AccountManager accounts = AccountManager.get(app);
    Account account = new Account(user + "@example.com", "com.google");
    shadowOf(accounts).addAccount(account);
    accounts.setAuthToken(account, "oauth2:email", user + "-token");
  }

  /** The screen the navigator opens, from the intent it sends. */
  @SuppressWarnings("unchecked")
  private <T extends Activity> T open(Consumer<Navigator> request) throws Exception {
    // A bare host activity only captures the intent the navigator sends; it is never shown.
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    request.accept(new IntentNavigator(host));
    Intent intent = shadowOf(host).getNextStartedActivity();
    // The activity class comes from the captured intent's component. The cast is unchecked, so a
    // caller that declares the wrong screen type fails with a ClassCastException at its
    // assignment.
    return (T) Robolectric.buildActivity(
        (Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent)
        .setup().get();
  }

  /** The items of a list, unwrapped from the list's own adapters. */
  private static List<Object> items(PagedListView list) {
    // The ListView's adapter may be wrapped by a HeaderViewListAdapter and then by a
    // ClickableAdapter. Each unwrap happens only if that wrapper is present, so a bare adapter
    // also works.
    Adapter adapter = list.getListView().getAdapter();
    if (adapter instanceof HeaderViewListAdapter) {
      adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
    }
    if (adapter instanceof ClickableAdapter) {
      adapter = ((ClickableAdapter) adapter).getWrappedAdapter();
    }
    List<Object> items = new ArrayList<>();
    for (int i = 0; i < adapter.getCount(); i++) {
      items.add(adapter.getItem(i));
    }
    return items;
  }

  private static List<String> ids(PagedListView list) {
    List<String> ids = new ArrayList<>();
    for (Object item : items(list)) {
      // Non-video items such as transfers are given null, so each id keeps its item's position and
      // indexOf returns positions in the list.
      ids.add(item instanceof Video ? ((Video) item).id : null);
    }
    return ids;
  }

  private static List<String> titles(PagedListView list) {
    List<String> titles = new ArrayList<>();
    for (Object item : items(list)) {
      // Every item is cast, so a list holding anything but playlists throws a ClassCastException.
      titles.add(((Playlist) item).title);
    }
    return titles;
  }

  /** The view of a row of the list, as the list draws it. */
  private static View row(PagedListView list, int position) {
    // A null convertView makes the adapter build a fresh view. The throwaway FrameLayout is only
    // the parent the view is inflated against.
    return list.getListView().getAdapter()
        .getView(position, null, new FrameLayout(list.getContext()));
  }

  /** Clicks the menu anchor of the row, then the menu's item. */
  private static void openMenu(PagedListView list, int position, int item) throws Exception {
    // The menu anchor is the view in the row that carries the context_menu_item tag; find returns
    // it so it can be clicked.
    find(row(list, position), v -> v.getTag(R.id.context_menu_item) != null).performClick();
    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
    waitFor(() -> true);
  }

  private static void longPress(PagedListView list, int position) {
    AdapterView<?> view = (AdapterView<?>) list.getListView();
    // Asserting that the listener exists gives a clear failure instead of a NullPointerException
    // on the next line.
    assertNotNull(view.getOnItemLongClickListener());
    // The position is also passed as the row id.
    view.getOnItemLongClickListener()
        .onItemLongClick(view, row(list, position), position, position);
  }

  /** The body of a read of the server, as the user. */
  private String read(String path, String user) {
    try {
      HttpURLConnection connection =
          (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
      // The same bearer token signIn filed, so the server answers for that user's default feeds.
      connection.setRequestProperty("Authorization", "Bearer " + user + "-token");
      try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
        // "\A" matches only at the start of input, so the whole body comes back as one token. An
        // empty body would throw NoSuchElementException.
        return scanner.useDelimiter("\\A").next();
      }
    } catch (java.io.IOException e) {
      // A failed read becomes an AssertionError, so it fails the test instead of being a checked
      // exception.
      throw new AssertionError(e);
    }
  }

}

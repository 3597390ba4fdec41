/*
 * Exercises the phone's ChannelActivity and PlaylistActivity against a local DataApiServer. setUp
 * starts the server and points the app at it through the flashback.server system property;
 * tearDown clears the property and stops the server. Each test signs a user in and asks an
 * IntentNavigator on a bare host activity to open a screen, then builds the real activity from the
 * intent it sent. Lists load asynchronously, so the tests poll with waitFor. Changes made through
 * the UI are checked by reading the server's feeds over HTTP with the signed-in user's bearer
 * token.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import static com.norderex.flashback4dot1.TestSupport.find;
import static com.norderex.flashback4dot1.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.core.model.Playlist;
import com.norderex.flashback4dot1.core.model.UserProfile;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.ui.PagedListView;
import com.norderex.flashback4dot1.stubs.DataApiServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The phone's channel, playlist and channel-store category screens. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPlaylistTest {
  private DataApiServer server;
  private YouTubeApplication app;

  @Before
  public void setUp() throws Exception {
    server = DataApiServer.start();
    // Set before any screen is built so the app's requests go to this server; tearDown clears it
    // so it cannot leak into later tests.
    System.setProperty("flashback.server", server.baseUrl());
    app = (YouTubeApplication) RuntimeEnvironment.getApplication();
  }

  @After
  public void tearDown() {
    System.clearProperty("flashback.server");
    server.stop();
  }

  @Test
  public void channelShowsProfileTabsAndUnsubscribes() throws Exception {
    signIn("bob");
    Uri alice = Uri.parse(server.baseUrl() + "/feeds/api/users/alice");
    // The channel opens on its playlists tab, so that list is visible first and uploads are not.
    ChannelActivity activity = open(navigator -> navigator.openChannelTab(alice, R.id.playlists));
    TextView title = activity.findViewById(R.id.header_title);
    Button subscribe = activity.findViewById(R.id.channel_subscribe);
    PagedListView playlists = activity.findViewById(R.id.playlists);
    // waitFor polls until the first page of playlists has arrived; only one entry is expected.
    waitFor(() -> items(playlists).size() == 1);
    assertEquals("Baking basics", ((Playlist) items(playlists).get(0)).title);
    assertEquals("Alice Archer", title.getText().toString());
    assertEquals(View.VISIBLE, playlists.getVisibility());

    // Another tab loads its own feed: the public uploads only.
    ListView tabs = activity.findViewById(R.id.channel_tabs);
    // Clicking tab position 0 switches to the uploads list, which loads its own feed and hides the
    // playlists list.
    tabs.performItemClick(null, 0, 0);
    PagedListView uploads = activity.findViewById(R.id.uploads);
    waitFor(() -> items(uploads).size() == 4);
    assertFalse(ids(uploads).contains("v12"));
    assertEquals(View.GONE, playlists.getVisibility());

    // bob follows alice; the button ends that on the server.
    waitFor(() -> subscribe.isEnabled());
    assertEquals(app.getString(R.string.unsubscribe), subscribe.getText().toString());
    subscribe.performClick();
    // Both conditions are polled together because the request completes asynchronously and the
    // label changes only after it does.
    waitFor(() -> subscribe.isEnabled()
        && app.getString(R.string.subscribe).equals(subscribe.getText().toString()));
    // The server's subscription feed is read back; the quoted display name would appear as a JSON
    // string if the subscription were still there.
    assertFalse(read("/feeds/api/users/bob/subscriptions").contains("\"Alice Archer\""));
  }

  @Test
  public void playlistShowsDetailsRemovesAVideoAndPlays() throws Exception {
    signIn("bob");
    Uri roadTrip = Uri.parse(server.baseUrl() + "/feeds/api/playlists/PLbob1");
    PlaylistActivity activity = open(navigator -> navigator.openPlaylist(roadTrip, true));
    PagedListView videos = activity.findViewById(R.id.videos);
    TextView details = activity.findViewById(R.id.details);
    // Polls for the exact ids in order, so both loading and order are checked.
    waitFor(() -> ids(videos).equals(List.of("v2", "v10", "v11")));
    waitFor(() -> details.getText().length() > 0);
    // The title is looked up inside the view named by getContentViewId.
    assertEquals("Road trip", ((TextView) activity.findViewById(activity.getContentViewId())
        .findViewById(R.id.title)).getText().toString());
    // The details string is formatted with the owner's display name and the video count, here 3;
    // after the removal below it becomes 2.
    assertEquals(app.getString(R.string.playlist_details_with_several_videos, "Bob Baker", 3),
        details.getText().toString());

    // Remove from the video's menu: gone from the list and the server, one video fewer.
    find(row(videos, 1), v -> v.getTag(R.id.context_menu_item) != null).performClick();
    // Item 0 of the dialog the menu button opens is the remove action.
    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
    waitFor(() -> ids(videos).equals(List.of("v2", "v11")));
    assertFalse(read("/feeds/api/playlists/PLbob1").contains("\"v10\""));
    assertEquals(app.getString(R.string.playlist_details_with_several_videos, "Bob Baker", 2),
        details.getText().toString());

    // Play plays the list from its start; a video plays it from there.
    activity.findViewById(R.id.play_all).performClick();
    // The shadow records the intent instead of starting WatchActivity, so its extras can be
    // checked directly.
    Intent play = shadowOf(activity).getNextStartedActivity();
    assertEquals(WatchActivity.class.getName(), play.getComponent().getClassName());
    // Play all sends the playlist's uri with start position 0; clicking list position 1 below
    // sends start position 1.
    assertEquals(roadTrip, play.getParcelableExtra("playlist_uri"));
    assertEquals(0, play.getIntExtra("playlist_start_position", -1));
    ((ListView) videos.getListView()).performItemClick(null, 1, 1);
    assertEquals(1, shadowOf(activity).getNextStartedActivity()
        .getIntExtra("playlist_start_position", -1));
  }

  // ---- helpers

  private void signIn(String user) {
    AccountManager accounts = AccountManager.get(app);
    Account account = new Account(user + "@example.com", "com.google");
    shadowOf(accounts).addAccount(account);
    // The token is the user name plus "-token", the same form read sends as its bearer token.
    accounts.setAuthToken(account, "oauth2:email", user + "-token");
    // Signed in before: the account is the app's chosen one.
    app.getSharedPreferences("youtube", Context.MODE_PRIVATE).edit()
        .putString("user_account", account.name).commit();
  }

  /** The screen the navigator opens, from the intent it sends. */
  @SuppressWarnings("unchecked")
  private <T extends Activity> T open(Consumer<Navigator> request) throws Exception {
    // A bare host activity just gives IntentNavigator a context to call startActivity on; the
    // shadow keeps the intent rather than launching it.
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    request.accept(new IntentNavigator(host));
    Intent intent = shadowOf(host).getNextStartedActivity();
    // The target class comes from the intent's component name; the unchecked cast to T shows up as
    // a ClassCastException at the call site if the caller expects a different screen.
    return (T) Robolectric.buildActivity(
        (Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent)
        .setup().get();
  }

  private static List<Object> items(PagedListView list) {
    Adapter adapter = list.getListView().getAdapter();
    // A HeaderViewListAdapter counts header and footer rows; unwrapping it leaves only the data
    // items.
    if (adapter instanceof HeaderViewListAdapter) {
      adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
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
      // Casts every item to Video, so this helper applies only to video lists.
      ids.add(((Video) item).id);
    }
    return ids;
  }

  private static List<String> names(PagedListView list) {
    List<String> names = new ArrayList<>();
    for (Object item : items(list)) {
      names.add(((UserProfile) item).username);
    }
    return names;
  }

  private static View row(PagedListView list, int position) {
    // Builds a fresh view for the position with no recycled view and a throwaway FrameLayout as
    // parent, so nothing in the real list changes.
    return list.getListView().getAdapter()
        .getView(position, null, new FrameLayout(list.getContext()));
  }

  /** The body of a read of the server, as bob. */
  private String read(String path) {
    try {
      HttpURLConnection connection =
          (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
      // The token is fixed to the first test user's, whatever user a test signed in.
      connection.setRequestProperty("Authorization", "Bearer bob-token");
      try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
        // With the start-of-input delimiter, next() returns the whole body in one token; an empty
        // body would throw NoSuchElementException.
        return scanner.useDelimiter("\\A").next();
      }
    } catch (java.io.IOException e) {
      // Wrapping the IOException in AssertionError lets the helper be called without a throws
      // clause and still fails the test.
      throw new AssertionError(e);
    }
  }

}

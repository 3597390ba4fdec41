/*
 * Launches HomeActivity as the launcher would and drives its guide rows, layers and TV queue
 * against a local DataApiServer and a paired remote. signIn seeds an account, token and chosen
 * account; pairTheTv pairs with the code of the first screen listed in stubs/data/data.json;
 * launch starts from the package's launch intent; pick clicks a guide row by its title. Loads and
 * remote events are asynchronous, so tests poll with waitFor and idle the main looper. Pausing and
 * resuming the controller makes the current layer reload after a preference or server change.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import static com.norderex.flashback4dot1.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.remote.RemoteControl;
import com.norderex.flashback4dot1.app.ui.ClickableAdapter;
import com.norderex.flashback4dot1.core.adapter.EventAdapter;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.UserAuthListener;
import com.norderex.flashback4dot1.core.model.Event;
import com.norderex.flashback4dot1.core.model.Page;
import com.norderex.flashback4dot1.core.model.Subscription;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.model.UserProfile;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.ui.CustomListView;
import com.norderex.flashback4dot1.stubs.DataApiServer;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The phone home from the launcher: the guide, its layers and the TV queue. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YouTubeApplication.class)
public class HomeActivityTest {
  private DataApiServer server;
  private YouTubeApplication app;

  @Before
  public void startServer() throws Exception {
    server = DataApiServer.start();
    // Set before the application builds its clients so every request goes to this server;
    // stopServer clears it again.
    System.setProperty("flashback.server", server.baseUrl());
    app = (YouTubeApplication) RuntimeEnvironment.getApplication();
  }

  @After
  public void stopServer() {
    System.clearProperty("flashback.server");
    server.stop();
  }

  /** The user's account is on the device and signed in. */
  private void signIn(String user) {
    AccountManager accounts = AccountManager.get(app);
    Account account = new Account(user + "@example.com", "com.google");
    shadowOf(accounts).addAccount(account);
    accounts.setAuthToken(account, "oauth2:email", user + "-token");
    // commit rather than apply, so the chosen account is on disk before launch reads it.
    app.getAppPreferences().edit().putString("user_account", account.name).commit();
  }

  /** Pairs the TV stand-in with the code its screen shows. */
  private void pairTheTv() throws Exception {
    // The path is relative to the working directory; only the first entry of the screens array is
    // used.
    JSONObject screen = new JSONObject(new String(
        Files.readAllBytes(new File("stubs/data/data.json").toPath()), StandardCharsets.UTF_8))
        .getJSONArray("screens").getJSONObject(0);
    // Pairing by the screen's code connects the remote that getConnectedRemote returns in the
    // queue tests.
    app.getPairingManager().pair(screen.getString("code"));
  }

  private ActivityController<HomeActivity> launch() {
    // Asserting the launch intent's target proves the tests start the screen the launcher would
    // start.
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(HomeActivity.class, intent).setup();
  }

  /** The home from the launcher, signed in as the user, on The Feed. */
  private ActivityController<HomeActivity> openTheFeed(String user) throws InterruptedException {
    signIn(user);
    ActivityController<HomeActivity> controller = launch();
    pick(controller.get(), "The Feed");
    return controller;
  }

  /** The guide's rows, by their titles. */
  private static List<String> guideRows(HomeActivity home) {
    ListAdapter adapter = home.guide.listView.getAdapter();
    List<String> rows = new ArrayList<>();
    for (int i = 0; i < adapter.getCount(); i++) {
      // Each row is built fresh; a row without a title view adds null, so indexes still match
      // adapter positions and indexOf in pick lines up.
      TextView title = adapter.getView(i, null, home.guide.listView).findViewById(R.id.title);
      rows.add(title == null ? null : title.getText().toString());
    }
    return rows;
  }

  private static void pick(HomeActivity home, String row) throws InterruptedException {
    waitFor(() -> guideRows(home).contains(row));
    ListView list = home.guide.listView;
    // indexOf takes the first row with that title; the click passes a newly built view, the
    // position and the adapter's id for it.
    int position = guideRows(home).indexOf(row);
    list.performItemClick(list.getAdapter().getView(position, null, list), position,
        list.getAdapter().getItemId(position));
    // Idling runs the layer switch the click posts, so currentLayer is updated by the time pick
    // returns.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The items of a layer's list (the adapter under its ClickableAdapter, if any). */
  private static List<Object> items(View layerView, int listId) {
    ListAdapter adapter = ((CustomListView) layerView.findViewById(listId)).getListView()
        .getAdapter();
    // A ClickableAdapter is unwrapped to reach the data adapter underneath.
    if (adapter instanceof ClickableAdapter) {
      adapter = ((ClickableAdapter) adapter).getWrappedAdapter();
    }
    List<Object> items = new ArrayList<>();
    for (int i = 0; i < adapter.getCount(); i++) {
      // Null items are skipped, so rows without a data item are not counted.
      if (adapter.getItem(i) != null) {
        items.add(adapter.getItem(i));
      }
    }
    return items;
  }

  /**
   * Depth-first search returning the first view whose tag under key is a Video with that id, or
   * null if none matches.
   */
  private static View findTagged(View view, int key, String videoId) {
    Object tag = view.getTag(key);
    if (tag instanceof Video && ((Video) tag).id.equals(videoId)) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = findTagged(((ViewGroup) view).getChildAt(i), key, videoId);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** The signed-in user's channels, read from the server. */
  private List<String> subscriptions() throws InterruptedException {
    // Filled from the callback; done gets an entry on success or error, and waitFor polls it. On
    // error the list is returned empty.
    List<String> channels = new ArrayList<>();
    List<Boolean> done = new ArrayList<>();
    app.getUserAuthorizer().authenticate(new UserAuthListener() {
      @Override public void onAuthenticated(UserAuth userAuth) {
        app.getGDataClient().getRequester().request(app.getGDataClient().getRequestFactory()
            .getMySubscriptionsRequest(userAuth), new AsyncCallback() {
              @Override public void onSuccess(Object request, Object result) {
                for (Object entry : ((Page) result).entries) {
                  channels.add(((Subscription) entry).title);
                }
                done.add(true);
              }

              @Override public void onError(Object request, Exception exception) {
                done.add(false);
              }
            });
      }

      @Override public void onNotAuthenticated() {}

      @Override public void onAuthError(String accountName, Exception exception) {}
    });
    waitFor(() -> !done.isEmpty());
    return channels;
  }

  @Test
  public void launcherOpensThePhoneHomeOnTrendingVideos() throws Exception {
    HomeActivity home = launch().get();
    // Waits both for a layer to exist and for its videos list to hold at least one item before
    // reading the title.
    waitFor(() -> home.currentLayer != null
        && !items(home.currentLayer.getView(), R.id.videos).isEmpty());
    assertEquals("Trending", home.currentLayer.getTitle());
    assertTrue(items(home.currentLayer.getView(), R.id.videos).get(0) instanceof Video);
  }

  @Test
  public void guideListsAccountFeedChannelsAndTvAndPickingARowShowsItsLayer() throws Exception {
    signIn("bob");
    pairTheTv();
    HomeActivity home = launch().get();
    // Subscribed channels arrive after the account row, so the test waits for them before reading
    // the whole list.
    waitFor(() -> guideRows(home).containsAll(Arrays.asList("Bob Baker", "Alice Archer",
        "Carol Cook")));
    List<String> rows = guideRows(home);
    // Only the first eleven rows are compared; any rows after them are not checked.
    assertEquals(Arrays.asList("Account", "Bob Baker", "Queue on Living Room TV",
        "Channel store", "Channels", "The Feed", "Alice Archer", "Carol Cook", "Browse",
        "Recommended for you", "Trending"), rows.subList(0, 11));
    // With the subscriptions loaded, The Feed is the layer shown.
    waitFor(() -> home.currentLayer instanceof TheFeedLayer);
    // The channel store tutorial shows until it is tapped away, and then for good.
    View tutorial = home.getWindow().getDecorView().findViewById(R.id.tutorial_view);
    waitFor(() -> tutorial.getVisibility() == View.VISIBLE);
    tutorial.performClick();
    assertEquals(View.GONE, tutorial.getVisibility());
    // Tapping the tutorial away must also store the flag as false, so it stays hidden on later
    // launches.
    assertFalse(app.getAppPreferences().getBoolean("show_channel_store_turorial", true));

    pick(home, "Carol Cook");
    assertTrue(home.currentLayer instanceof ChannelLayer);
    assertEquals("Carol Cook", home.currentLayer.getTitle());
    // Its feed-content spinner in the action bar has the bar's light text.
    Spinner content = (Spinner) home.getActionBar().getCustomView();
    // Luminance above 0.5 means the spinner's first row uses light text.
    assertTrue(Color.luminance(((TextView) content.getAdapter().getView(0, null, content))
        .getCurrentTextColor()) > 0.5f);
    waitFor(() -> !items(home.currentLayer.getView(), R.id.uploads).isEmpty());
    for (Object video : items(home.currentLayer.getView(), R.id.uploads)) {
      // Every upload listed in the channel layer must belong to that channel's user.
      assertEquals("carol", ((Video) video).owner);
    }
  }

  @Test
  public void signInRowSignsInAndTheGuideThenShowsTheAccount() throws Exception {
    HomeActivity home = launch().get();
    waitFor(() -> guideRows(home).contains("Sign in"));
    // Signed out, the guide has no The Feed row.
    assertFalse(guideRows(home).contains("The Feed"));
    AccountManager accounts = AccountManager.get(app);
    // The account is added after launch and not chosen in preferences, so only the Sign in row can
    // make it the app's account.
    Account account = new Account("bob@example.com", "com.google");
    shadowOf(accounts).addAccount(account);
    accounts.setAuthToken(account, "oauth2:email", "bob-token");

    pick(home, "Sign in");
    waitFor(() -> guideRows(home).containsAll(Arrays.asList("Bob Baker", "The Feed")));
    // Signing in keeps the home open rather than finishing it.
    assertFalse(home.isFinishing());
  }

  @Test
  public void theFeedShowsSubscriptionEventsOnceEachOrTheirUploads() throws Exception {
    ActivityController<HomeActivity> controller = openTheFeed("bob");
    View feed = controller.get().currentLayer.getView();
    waitFor(() -> !items(feed, R.id.highlights).isEmpty());
    List<String> videos = new ArrayList<>();
    for (Object event : items(feed, R.id.highlights)) {
      videos.add(((Event) event).targetVideo.id);
    }
    // carol uploaded v4 and alice rated it: one row.
    assertEquals(1, videos.stream().filter("v4"::equals).count());
    assertTrue(videos.containsAll(Arrays.asList("v1", "v4", "v7", "v5")));

    // Switching channel_feed_content to uploads and then pausing and resuming reloads the feed;
    // its items become Video rather than Event.
    app.getAppPreferences().edit().putString("channel_feed_content", "uploads").commit();
    controller.pause().resume();
    waitFor(() -> !items(feed, R.id.highlights).isEmpty()
        && items(feed, R.id.highlights).get(0) instanceof Video);
    for (Object video : items(feed, R.id.highlights)) {
      assertTrue(Arrays.asList("alice", "carol").contains(((Video) video).owner));
    }
  }

  @Test
  public void theFeedPromoShowsWhileTheFeedIsEmpty() throws Exception {
    // This user has no subscription activity, so the feed starts empty and shows the promo.
    ActivityController<HomeActivity> controller = openTheFeed("carol");
    View feed = controller.get().currentLayer.getView();
    View list = feed.findViewById(R.id.highlights);
    waitFor(() -> feed.findViewById(R.id.goto_channel_store) != null);
    assertEquals(View.GONE, list.getVisibility());
    // The uploads of subscribed channels have no promo.
    app.getAppPreferences().edit().putString("channel_feed_content", "uploads").commit();
    controller.pause().resume();
    // Checked straight after resume, without waiting: the promo view must already be gone.
    assertEquals(null, feed.findViewById(R.id.goto_channel_store));
    assertEquals(View.VISIBLE, list.getVisibility());
    app.getAppPreferences().edit().putString("channel_feed_content", "all_activity").commit();
    controller.pause().resume();
    waitFor(() -> feed.findViewById(R.id.goto_channel_store) != null);

    // Subscribed (as from the promo's channel store), the feed's items take the promo's place.
    HttpURLConnection post = (HttpURLConnection) new URL(server.baseUrl()
        + "/feeds/api/users/default/subscriptions").openConnection();
    post.setRequestMethod("POST");
    post.setDoOutput(true);
    post.setRequestProperty("Authorization", "Bearer carol-token");
    post.getOutputStream().write("{\"channel\":\"alice\"}".getBytes(StandardCharsets.UTF_8));
    // 201 is the status the server returns when the subscription is created.
    assertEquals(201, post.getResponseCode());
    // Resuming makes the feed reload and pick up the new subscription.
    controller.pause().resume();
    waitFor(() -> !items(feed, R.id.highlights).isEmpty());
    assertEquals(null, feed.findViewById(R.id.goto_channel_store));
    assertEquals(View.VISIBLE, list.getVisibility());
  }

  @Test
  public void channelStoreCategorySubscribesAndAsksBeforeUnsubscribing() throws Exception {
    signIn("bob");
    HomeActivity home = launch().get();
    // Signed in, the guide shows The Feed once the subscriptions are in; pick after that.
    waitFor(() -> home.currentLayer instanceof TheFeedLayer);
    pick(home, "Channel store");
    assertTrue(home.currentLayer instanceof ChannelStoreLayer);
    // The store lists the categories; one opens its channels with their buttons.
    ListView categories = home.currentLayer.getView().findViewById(R.id.channel_store_list);
    // The store's list holds two categories; the first is Entertainment.
    waitFor(() -> categories.getCount() == 2);
    assertEquals("Entertainment", categories.getItemAtPosition(0).toString());
    categories.performItemClick(null, 0, 0);
    // Clicking a category starts ChannelStoreCategoryActivity; it is built from the intent the
    // shadow recorded.
    ChannelStoreCategoryActivity store = Robolectric.buildActivity(
        ChannelStoreCategoryActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    assertEquals("Entertainment", store.getActionBar().getTitle().toString());
    AbsListView list = ((CustomListView) store.findViewById(R.id.channels)).getListView();
    waitFor(() -> list.getAdapter().getCount() == 3);
    List<String> names = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      names.add(((UserProfile) list.getAdapter().getItem(i)).displayUsername);
    }
    // Channels the user already follows can still be listed, but Carol Cook must not be.
    assertFalse(names.contains("Carol Cook"));
    int melody = names.indexOf("Melody Hall");
    int alice = names.indexOf("Alice Archer");
    // The states load once a row is drawn; then each row shows its button.
    waitFor(() -> list.getAdapter().getView(melody, null, list)
        .findViewById(R.id.subscribe_button).getVisibility() == View.VISIBLE);

    // Each getView builds a fresh row; Melody Hall is not yet followed, so the click subscribes at
    // once with no dialog.
    list.getAdapter().getView(melody, null, list).findViewById(R.id.subscribe_button)
        .performClick();
    waitFor(() -> subscriptionsOf().contains("Melody Hall"));
    // The guide follows the store.
    waitFor(() -> guideRows(home).contains("Melody Hall"));

    // Alice Archer is already followed, so the click opens a confirmation dialog instead of
    // unsubscribing.
    list.getAdapter().getView(alice, null, list).findViewById(R.id.subscribe_button)
        .performClick();
    AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
    assertNotNull(confirm);
    // Before the positive button is pressed, the subscription is still on the server.
    assertTrue(subscriptionsOf().contains("Alice Archer"));
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitFor(() -> !subscriptionsOf().contains("Alice Archer"));
    waitFor(() -> !guideRows(home).contains("Alice Archer"));
  }

  /**
   * Wraps InterruptedException so the helper can be used inside waitFor lambdas.
   */
  private List<String> subscriptionsOf() {
    try {
      return subscriptions();
    } catch (InterruptedException e) {
      throw new AssertionError(e);
    }
  }

  @Test
  public void accountMenuOpensEachListsScreen() throws Exception {
    signIn("bob");
    HomeActivity home = launch().get();
    // The account row shows before the subscriptions are in, which then select The Feed.
    waitFor(() -> home.currentLayer instanceof TheFeedLayer);
    pick(home, "Bob Baker");
    assertTrue(home.currentLayer instanceof AccountLayer);
    ListView list = home.currentLayer.getView().findViewById(R.id.account_items);
    // Account rows 0 to 4 are expected to open these screens in this order.
    List<Class<?>> screens = Arrays.asList(WatchHistoryActivity.class, MyUploadsActivity.class,
        MyFavoritesActivity.class, MyPlaylistsActivity.class, WatchLaterActivity.class);
    for (int i = 0; i < screens.size(); i++) {
      // getNextStartedActivity removes the intent it returns, so each iteration reads only the one
      // its click just sent.
      list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
      assertEquals(screens.get(i).getName(),
          shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
  }

  @Test
  public void tvQueueLayerPlaysAndRemovesOnTheTv() throws Exception {
    pairTheTv();
    // Two videos are sent to the remote before launch; v2, the last one played, is expected to be
    // current.
    RemoteControl remote = app.getRemoteRegistry().getConnectedRemote();
    remote.playVideo("v1");
    remote.playVideo("v2");
    ActivityController<HomeActivity> controller = launch();
    HomeActivity home = controller.get();
    pick(home, "Queue on Living Room TV");
    assertTrue(home.currentLayer instanceof RemoteQueueLayer);
    View layer = home.currentLayer.getView();
    waitFor(() -> items(layer, R.id.queue_list_view).size() == 2);
    // The wrapped EventAdapter is used to build rows directly at chosen positions.
    EventAdapter queue = ((ClickableAdapter) ((CustomListView) layer
        .findViewById(R.id.queue_list_view)).getListView().getAdapter()).getWrappedAdapter();

    // v1 is not the one playing: its row has a play button.
    View row = queue.getView(0, null, (ViewGroup) layer);
    // The play button in row 0 is tagged with its video id.
    row.findViewWithTag("v1").performClick();
    waitFor(() -> "v1".equals(remote.getCurrentVideoId()));

    // Its menu removes it from the TV's queue.
    row = queue.getView(1, null, (ViewGroup) layer);
    findTagged(row, R.id.context_menu_item, "v2").performClick();
    // Item 0 of the row's menu removes the video from the TV's queue.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    // The remote's own queue is polled first, then the layer's list, since the layer updates only
    // after the remote does.
    waitFor(() -> remote.getQueue().equals(Arrays.asList("v1")));
    waitFor(() -> items(layer, R.id.queue_list_view).size() == 1);

    // The playing row refreshes once a second.
    queue.getView(0, null, (ViewGroup) layer);
    // Stopped, the layer stops hearing the TV; started again, it shows the TV's queue.
    controller.pause().stop();
    remote.removeFromQueue("v1");
    assertEquals(1, items(layer, R.id.queue_list_view).size());
    // Restarting reloads the queue from the TV, which is now empty.
    controller.restart().start().resume();
    waitFor(() -> items(layer, R.id.queue_list_view).isEmpty());

    // That refresh ends with the screen.
    home.finish();
    ShadowLooper main = shadowOf(Looper.getMainLooper());
    main.idleFor(Duration.ofSeconds(2));
    long next = main.getNextScheduledTaskTime().toMillis();
    // After finishing and two seconds of idling, either nothing is scheduled (0) or the next task
    // is over a second away, so the once-a-second refresh is no longer pending.
    assertTrue(next == 0 || next > SystemClock.uptimeMillis() + 1000);
  }

  @Test
  public void nowPlayingNotificationOpensTheHomeOnTheTvQueue() throws Exception {
    // A video plays on the TV while the app is on screen.
    launch();
    pairTheTv();
    app.getRemoteRegistry().getConnectedRemote().playVideo("v1");
    NotificationManager notifications =
        (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    // The now-playing notification is posted under id 1000.
    waitFor(() -> shadowOf(notifications).getNotification(1000) != null);
    Notification notification = shadowOf(notifications).getNotification(1000);
    // The content intent's saved intent must resolve to HomeActivity through the package manager.
    Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
    ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
    assertEquals(HomeActivity.class.getName(), target.activityInfo.name);

    HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
        new Intent(intent).setClassName(app, target.activityInfo.name)).setup().get();
    waitFor(() -> home.currentLayer instanceof RemoteQueueLayer);
    assertEquals("Queue on Living Room TV", home.currentLayer.getTitle());
  }
}

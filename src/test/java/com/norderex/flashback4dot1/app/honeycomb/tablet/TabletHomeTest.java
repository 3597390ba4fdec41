/*
 * Drives the tablet HomeActivity under large landscape resources against a stub data server. It
 * covers launcher resolution, the sign-in and sign-out menu items, browse categories with their
 * filters, live events, pairing a TV by code, feedback and help, and the choice of tab from
 * intents and across recreation. The static helpers at the end are shared with MyChannelCardsTest.
 * addAccount and signIn prepare accounts, open builds an activity, openMenu rebuilds the options
 * menu as it shows, and the rest drive or read lists. Each UI step idles the main looper so posted
 * work runs before the next assertion.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import static com.norderex.flashback4dot1.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.StartApp;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.core.async.GDataRequestFactory.LiveFeed;
import com.norderex.flashback4dot1.core.async.GDataRequestFactory.TimeFilter;
import com.norderex.flashback4dot1.core.model.Category;
import com.norderex.flashback4dot1.core.model.LiveEvent;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.ui.CustomListView;
import com.norderex.flashback4dot1.stubs.DataApiServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The tablet home on a large screen: launcher, sign-in menu, browse, Live, TV pairing, help. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class TabletHomeTest {
  private DataApiServer server;
  private YouTubeApplication app;

  @Before
  public void startServer() throws Exception {
    // The stub's URL goes out through the flashback.server property before StartApp.device runs
    // and before any activity opens; stopServer clears it again.
    server = DataApiServer.start();
    System.setProperty("flashback.server", server.baseUrl());
    app = (YouTubeApplication) RuntimeEnvironment.getApplication();
    StartApp.device(app);
  }

  @After
  public void stopServer() {
    System.clearProperty("flashback.server");
    server.stop();
  }

  @Test
  public void launcherOpensTheTabletHomeOnTheFeed() throws Exception {
    // The launcher entry the manifest enables on a large screen is the tablet home.
    assertTrue(app.getResources().getBoolean(R.bool.tablet_home_enabled));
    // Both flags come from resources, so under the xlarge qualifier they must enable the tablet
    // entry and not the phone one.
    assertFalse(app.getResources().getBoolean(R.bool.phone_home_enabled));
    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(app.getPackageName());
    List<String> launchers = new ArrayList<>();
    // MATCH_DISABLED_COMPONENTS also lists disabled components, so this check rests on the
    // manifest declaration alone, not on its enabled state.
    for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launch,
        PackageManager.MATCH_DISABLED_COMPONENTS)) {
      launchers.add(info.activityInfo.name);
    }
    assertTrue(launchers.contains(HomeActivity.class.getName()));

    // The launcher intent keeps its action and category, and setClassName points it at
    // HomeActivity for building.
    HomeActivity home = open(launch.setClassName(app, HomeActivity.class.getName()));
    // With no tab extra, the first controller, the feed, is selected.
    assertTrue(home.getSelectedController() instanceof HomeController);
    // Signed out, the carousel shows the most popular videos.
    CustomListView carousel = (CustomListView) home.findViewById(R.id.carousel);
    waitFor(() -> !videoIds(carousel).isEmpty());
    assertEquals("v5", videoIds(carousel).get(0));
    // The feed's bar is see-through; the next tab's has the theme's background again.
    home.getActionBar().selectTab(home.getActionBar().getTabAt(1));
    // Tab 1 is the second tab; idling lets the tab change apply its action bar background.
    shadowOf(Looper.getMainLooper()).idle();
    // The bar's container is found by the platform's own id name. Its private mBackground field is
    // read by reflection, and non-null means a background is set.
    assertNotNull(ReflectionHelpers.getField(home.getWindow().getDecorView().findViewById(
        app.getResources().getIdentifier("action_bar_container", "id", "android")),
        "mBackground"));
  }

  @Test
  public void signInAndOutFromTheMenu() throws Exception {
    // addAccount alone registers a single account without signing it in, so the login item shows
    // and logout does not.
    addAccount("bob");
    HomeActivity home = open(HomeActivity.intentForLauncher(app));
    CustomListView carousel = (CustomListView) home.findViewById(R.id.carousel);
    waitFor(() -> !videoIds(carousel).isEmpty());
    Menu menu = openMenu(home);
    assertTrue(menu.findItem(R.id.menu_login).isVisible());
    assertFalse(menu.findItem(R.id.menu_logout).isVisible());

    // The only account signs in; the feed turns into bob's recommendations.
    home.onOptionsItemSelected(menu.findItem(R.id.menu_login));
    // The wait also requires a non-empty list, so index 0 is never read from an empty carousel
    // while the feed reloads.
    waitFor(() -> !videoIds(carousel).isEmpty() && videoIds(carousel).get(0).equals("v6"));
    assertTrue(app.getUserAuthorizer().isSignedIn());
    menu = openMenu(home);
    assertTrue(menu.findItem(R.id.menu_logout).isVisible());
    assertFalse(menu.findItem(R.id.menu_login).isVisible());

    // Sign-out is checked at once; the carousel then reloads the signed-out feed, whose first
    // entry is again v5.
    home.onOptionsItemSelected(menu.findItem(R.id.menu_logout));
    assertFalse(app.getUserAuthorizer().isSignedIn());
    waitFor(() -> !videoIds(carousel).isEmpty() && videoIds(carousel).get(0).equals("v5"));
  }

  @Test
  public void browseCategoriesAndStandardFeedsWithFilters() throws Exception {
    HomeActivity home = open(HomeActivity.intentForSecondTab(app));
    assertTrue(home.getSelectedController() instanceof TabletBrowseController);
    ListView categories = (ListView) home.findViewById(R.id.categories);
    // Waiting until more than two rows exist lets the country's categories arrive before the count
    // is checked.
    waitFor(() -> categories.getCount() > 2);
    // All, Live, then the US categories.
    assertEquals(10, categories.getCount());
    // Ten rows: All and Live, then eight categories. Position 3 is the second of those eight.
    assertEquals("Music", categories.getItemAtPosition(3).toString());
    CustomListView videos = (CustomListView) home.findViewById(R.id.videos);
    waitFor(() -> !videoIds(videos).isEmpty());

    // Music of this week, top rated; then of all time, then the most viewed.
    click(categories, 3);
    // The first wait already runs under the time filter that is selected by default; the two
    // selections below narrow or reorder from there.
    waitFor(() -> videoIds(videos).equals(Arrays.asList("v11", "v2")));
    // Spinner positions are passed as enum ordinals, so the time filter's entries must keep
    // TimeFilter's order.
    select(home, R.id.time_filter, TimeFilter.ALL_TIME.ordinal());
    waitFor(() -> videoIds(videos).size() == 3);
    // Position 2 of the standard feed spinner returns the same three videos in another order.
    select(home, R.id.standard_feed_filter, 2);
    waitFor(() -> videoIds(videos).equals(Arrays.asList("v2", "v10", "v11")));
  }

  @Test
  public void browseLiveShowsTheEventsOfTheChosenFeed() throws Exception {
    HomeActivity home = open(HomeActivity.intentForSecondTab(app));
    ListView categories = (ListView) home.findViewById(R.id.categories);
    waitFor(() -> categories.getCount() > 2);
    // Row 1 is the Live category; picking it swaps the videos grid for the live events list.
    assertTrue(((Category) categories.getItemAtPosition(1)).isLive());
    click(categories, 1);
    CustomListView events = (CustomListView) home.findViewById(R.id.live_events);
    assertEquals(View.VISIBLE, events.getVisibility());
    assertEquals(View.GONE, home.findViewById(R.id.videos).getVisibility());
    waitFor(() -> eventVideoIds(events).equals(Arrays.asList("lv1")));
    // A row is built now so it can be passed back below as the recycled view.
    View row = events.getListView().getAdapter().getView(0, null, events.getListView());

    // The index comes from this list's order, giving 2 for UPCOMING, so the spinner must list the
    // feeds in the same order.
    select(home, R.id.live_feed_filter, Arrays.asList(LiveFeed.FEATURED, LiveFeed.LIVE_NOW,
        LiveFeed.UPCOMING, LiveFeed.RECENTLY_BROADCASTED).indexOf(LiveFeed.UPCOMING));
    waitFor(() -> eventVideoIds(events).equals(Arrays.asList("lv2")));
    // The live event's row, used again for the upcoming one, keeps none of its picture.
    events.getListView().getAdapter().getView(0, row, events.getListView());
    // getView rebinds the old row in place, so the same row object is checked after the call.
    assertNull(((ImageView) row.findViewById(R.id.thumbnail)).getDrawable());
  }

  @Test
  public void addScreenDialogPairsByCode() throws Exception {
    HomeActivity home = open(HomeActivity.intentForLauncher(app));
    // The add-TV item opens the pairing dialog; the typed code is submitted with the pairing
    // button.
    home.onOptionsItemSelected(openMenu(home).findItem(R.id.menu_add_youtube_tv));
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    ((EditText) dialog.findViewById(R.id.pairing_code)).setText("531842907716");
    dialog.findViewById(R.id.pairing_button).performClick();
    // The dialog's closing is awaited; a connected remote must then be registered.
    waitFor(() -> !dialog.isShowing());
    assertNotNull(app.getRemoteRegistry().getConnectedRemote());
  }

  @Test
  public void feedbackAndHelpFromTheMenu() throws Exception {
    HomeActivity home = open(HomeActivity.intentForLauncher(app));
    // The large screen's menu offers its home's tabs.
    assertTrue(openMenu(home).findItem(R.id.menu_my_channel).isVisible());
    // Where the device makes bug reports, feedback asks how in dialog 1009.
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(
        new Intent(Intent.ACTION_BUG_REPORT), new ResolveInfo());
    // An empty ResolveInfo is enough here: what matters is that something resolves the bug report
    // intent.
    home.onOptionsItemSelected(openMenu(home).findItem(R.id.menu_feedback));
    Dialog feedback = ShadowDialog.getLatestDialog();
    assertTrue(feedback.isShowing());
    // getDialogById finds only dialogs the activity manages by id, so feedback must show its
    // dialog through id 1009.
    assertSame(feedback, shadowOf(home).getDialogById(1009));

    home.onOptionsItemSelected(openMenu(home).findItem(R.id.menu_help));
    Intent help = shadowOf(home).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, help.getAction());
    // The help page depends on the screen's topic; the home's help page carries yt_home.
    assertTrue(help.getDataString().contains("yt_home"));
  }

  @Test
  public void theTabComesFromTheIntentAndSurvivesRecreation() throws Exception {
    ActivityController<HomeActivity> controller =
        Robolectric.buildActivity(HomeActivity.class, HomeActivity.intentForThirdTab(app)).setup();
    assertTrue(controller.get().getSelectedController() instanceof MyChannelTabletController);
    // A new intent picks another tab; the recreated activity keeps it.
    controller.newIntent(HomeActivity.intentForSecondTab(app));
    assertTrue(controller.get().getSelectedController() instanceof TabletBrowseController);
    // recreate() goes through saved state; the browse tab must come back even though the activity
    // was first created from a third-tab intent.
    controller.recreate();
    assertTrue(controller.get().getSelectedController() instanceof TabletBrowseController);
    assertEquals(View.VISIBLE, controller.get().findViewById(R.id.categories).getVisibility());
    // isShown is false if the carousel or any of its ancestors is hidden.
    assertFalse(controller.get().findViewById(R.id.carousel).isShown());
  }

  /** An account of the data file's user, known to the account manager but not signed in. */
  static void addAccount(String user) {
    // The account name is the user plus a fixed domain, and the token is the user plus "-token",
    // the form of the bearer tokens the tests pass to the server.
    Context context = RuntimeEnvironment.getApplication();
    AccountManager accounts = AccountManager.get(context);
    Account account = new Account(user + "@example.com", "com.google");
    shadowOf(accounts).addAccount(account);
    accounts.setAuthToken(account, "oauth2:email", user + "-token");
  }

  /** The user is signed in, as after an earlier sign-in. */
  static void signIn(String user) {
    addAccount(user);
    // commit() writes synchronously, so the account is stored before the next activity reads the
    // preferences.
    RuntimeEnvironment.getApplication().getSharedPreferences("youtube", Context.MODE_PRIVATE)
        .edit().putString("user_account", user + "@example.com").commit();
  }

  static HomeActivity open(Intent intent) throws InterruptedException {
    // setup() runs create, start and resume; the looper is then idled so their posted work
    // finishes before the activity is returned.
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return home;
  }

  /** The options menu as it shows when opened. */
  static Menu openMenu(HomeActivity home) {
    // Invalidating and idling rebuilds the menu. onPrepareOptionsMenu is then called by hand, so
    // item visibility and enabled state match the current sign-in.
    home.invalidateOptionsMenu();
    shadowOf(Looper.getMainLooper()).idle();
    Menu menu = shadowOf(home).getOptionsMenu();
    home.onPrepareOptionsMenu(menu);
    return menu;
  }

  static void click(ListView list, int position) {
    // The id passed is the adapter's own id for that position.
    list.performItemClick(list.getAdapter().getView(position, null, list), position,
        list.getItemIdAtPosition(position));
    shadowOf(Looper.getMainLooper()).idle();
  }

  static void select(HomeActivity home, int spinnerId, int position) {
    ((Spinner) home.findViewById(spinnerId)).setSelection(position);
    // Idled so any posted selection callback runs, and the filter's reload starts, before the
    // caller waits.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The ids of the videos a grid or carousel shows. */
  static List<String> videoIds(CustomListView list) {
    List<String> ids = new ArrayList<>();
    ListAdapter adapter = list.getListView().getAdapter();
    // A null adapter gives an empty list; every item must be a Video, or the cast throws.
    for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
      ids.add(((Video) adapter.getItem(i)).id);
    }
    return ids;
  }

  static List<String> eventVideoIds(CustomListView list) {
    List<String> ids = new ArrayList<>();
    ListAdapter adapter = list.getListView().getAdapter();
    for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
      // Live rows hold LiveEvent items, and each one's video id is read.
      ids.add(((LiveEvent) adapter.getItem(i)).video.id);
    }
    return ids;
  }
}

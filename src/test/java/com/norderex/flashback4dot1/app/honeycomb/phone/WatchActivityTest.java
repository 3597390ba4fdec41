/*
 * Robolectric tests that drive the phone WatchActivity end to end against a local stub data
 * server. setUp starts the server, publishes its base URL through a system property, registers a
 * stream for every video in the server's data, and builds a plain host activity from which
 * IntentNavigator fires watch intents. next() takes the intent the host sent, and open() builds
 * and tracks the WatchActivity for it. Answers arrive on worker threads, so every check goes
 * through waitFor, which drains the main looper and sleeps until a condition holds. Checks read
 * the watch list's rows, the player's view tree, the server's recorded pings and server state
 * fetched over HTTP. tearDown destroys every opened screen before it stops the server.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.plus1.ApiaryPlusOneApi;
import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.StartApp;
import com.norderex.flashback4dot1.TestSupport;
import com.norderex.flashback4dot1.app.Referrers;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.adapter.PlaylistChooserAdapter;
import com.norderex.flashback4dot1.app.remote.RemoteControl;
import com.norderex.flashback4dot1.app.ui.CreateUsernameDialog;
import com.norderex.flashback4dot1.app.ui.YouTubeAdOverlay;
import com.norderex.flashback4dot1.core.async.UserAuthListener;
import com.norderex.flashback4dot1.core.model.Comment;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.plus1.PlusOneButton;
import com.norderex.flashback4dot1.stubs.DataApiServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.json.JSONArray;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The phone watch screen, opened from the intents the app sends, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class WatchActivityTest {
  /**
   * Started fresh for each test; its data, pings and HTTP answers back the assertions, and it is
   * stopped only after all screens are destroyed.
   */
  private DataApiServer server;
  /**
   * The Robolectric application cast to the app's own type, so tests can reach its preferences,
   * remote control, pairing, authorizer and +1 client.
   */
  private YouTubeApplication app;
  /** The screen the watch intents are sent from. */
  private Activity host;
  /**
   * Every controller built through open(), kept so tearDown can take each screen down; a screen
   * built any other way is not torn down.
   */
  private final List<ActivityController<WatchActivity>> opened = new ArrayList<>();

  @Before
  public void setUp() throws Exception {
    server = DataApiServer.start();
    // Set before the host or any watch screen is built, and cleared in tearDown so the next test's
    // server address replaces it.
    System.setProperty("flashback.server", server.baseUrl());
    app = (YouTubeApplication) RuntimeEnvironment.getApplication();
    // Every video of the data file has a stream; the ad (v5) lasts 42 s, the others 10 min.
    JSONArray videos = server.data().getJSONArray("videos");
    for (int i = 0; i < videos.length(); i++) {
      String id = videos.getJSONObject(i).getString("id");
      // Lengths are in milliseconds: v5 gets 42000 and every other id gets 600000, which is why
      // the ad test idles 43000 ms and the TV check expects "/ 10:00".
      TestSupport.stream(server, id, id.equals("v5") ? 42000 : 600000);
    }
    // Set up fully so it can start activities; its shadow records each started intent for next()
    // to take.
    host = Robolectric.buildActivity(Activity.class).setup().get();
  }

  @After
  public void tearDown() {
    // Closed screens drop the answers still on their way.
    for (ActivityController<WatchActivity> controller : opened) {
      // Runs the lifecycle in its normal order, so each screen gets its pause, stop and destroy
      // callbacks before the server goes away.
      controller.pause().stop().destroy();
    }
    // Runs the callbacks posted while the screens were destroyed, before the property is cleared
    // and the server stops.
    idle();
    System.clearProperty("flashback.server");
    server.stop();
  }

  @Test
  public void watchAVideo() throws Exception {
    // Applied before the screen opens; the later wait for the first subtitle line depends on this
    // preference being on.
    app.getAppPreferences().edit().putBoolean("subtitles_on", true).apply();
    new IntentNavigator(host).openVideo("v1", false, Referrers.SEARCH);
    ActivityController<WatchActivity> controller = open(next());
    WatchActivity activity = controller.get();
    // Both parts must hold together, so a failure here means playback never started or the related
    // row never arrived.
    waitFor(() -> activity.playbackSession.isPlaying() && rowTexts(activity).contains(
        "Harbour at dawn"));
    // Audio focus is asked for the music stream, which the player plays on.
    assertEquals(AudioManager.STREAM_MUSIC, shadowOf((AudioManager) app.getSystemService(
        Context.AUDIO_SERVICE)).getLastAudioFocusRequest().streamType);
    // A tap on the title opens the description.
    find(activity, R.id.title).performClick();
    List<String> texts = rowTexts(activity);
    // The list itself is the failure message, so a missing text shows what the rows held instead.
    assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Sourdough from scratch",
        "Mixing, folding and baking a country loaf.", "15230 views", "840 likes, 12 dislikes",
        "Paper boats that float")));
    // The owner's avatar and channel banner.
    waitFor(() -> hasImage(find(activity, R.id.channel_avatar))
        && hasImage(find(activity, R.id.branding)));
    // The first subtitle line shows once playback reaches it; playback is pinged.
    waitFor(() -> {
      // Simulated time moves only when the looper is advanced, so each round adds 100 ms of
      // playback until the cue shows, up to 50 s over waitFor's 500 rounds.
      ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
      return !viewsWithText(activity.findViewById(R.id.watch_player), "Hello and welcome.")
          .isEmpty();
    });
    // Playback pings are matched by their docid parameter for this video.
    waitFor(() -> !pings("docid=v1").isEmpty());

    // Landscape: the player fills the window and the list is empty; the orientation is locked
    // in landscape until the sensor turns the device.
    Configuration landscape = new Configuration(activity.getResources().getConfiguration());
    landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
    // Delivers the landscape configuration through the same controller, so the checks below read
    // the screen after the change.
    controller.configurationChange(landscape);
    assertEquals(ViewGroup.LayoutParams.MATCH_PARENT,
        activity.findViewById(R.id.watch_player).getLayoutParams().height);
    assertEquals(0, ((ListView) activity.findViewById(R.id.watch_list)).getAdapter().getCount());
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
        activity.getRequestedOrientation());
    // Docked or on HDMI the orientation is left to the dock or display.
    activity.sendBroadcast(new Intent(Intent.ACTION_DOCK_EVENT)
        .putExtra(Intent.EXTRA_DOCK_STATE, Intent.EXTRA_DOCK_STATE_DESK));
    // The broadcast is dispatched through the main looper, so it must be drained before the
    // orientation is read.
    idle();
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    // Set back by hand so that the UNSPECIFIED read below can only come from the undock and HDMI
    // broadcasts sent after it.
    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    activity.sendBroadcast(new Intent(Intent.ACTION_DOCK_EVENT)
        .putExtra(Intent.EXTRA_DOCK_STATE, Intent.EXTRA_DOCK_STATE_UNDOCKED));
    activity.sendBroadcast(new Intent("android.intent.action.HDMI_PLUGGED")
        .putExtra("state", true));
    idle();
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());

    // Unplugged headphones pause the video.
    assertTrue(activity.playbackSession.isPlaying());
    // The platform broadcast for audio output moving off headphones.
    activity.sendBroadcast(new Intent("android.media.AUDIO_BECOMING_NOISY"));
    idle();
    assertFalse(activity.playbackSession.isPlaying());
  }

  @Test
  public void watchAVideoWithItsAd() throws Exception {
    new IntentNavigator(host).openVideo("v2", false, Referrers.SEARCH);
    WatchActivity activity = open(next()).get();
    // Waits until the video is playing and an ad overlay sits in the player view tree.
    waitFor(() -> activity.playbackSession.isPlaying() && adShown(activity));
    // The ad's impression and start are pinged as it starts.
    waitFor(() -> !pings("/ping/ad/impression?v=v2").isEmpty()
        && !pings("/ping/ad/start?v=v2").isEmpty());
    waitFor(() -> rowTexts(activity).contains("Glow (official video)"));

    // After the ad the video itself plays and is pinged.
    ShadowLooper.idleMainLooper(43000, TimeUnit.MILLISECONDS);
    // Needs both the ad's complete ping and at least one playback ping for the video itself.
    waitFor(() -> !pings("/ping/ad/complete?v=v2").isEmpty() && pings("docid=v2").size() > 0);
    assertTrue(activity.playbackSession.isPlaying());
    assertFalse(adShown(activity));
  }

  @Test
  public void watchAList() throws Exception {
    // A playlist from its second video; next and previous step through it.
    new IntentNavigator(host).openPlaylistAt(
        Uri.parse(server.baseUrl() + "/feeds/api/playlists/PLbob1"), 1, false, Referrers.PLAYLIST);
    WatchActivity playlist = open(next()).get();
    waitFor(() -> rowTexts(playlist).contains("Night drive (official video)"));
    // key() calls onKeyDown directly, so this checks the activity's own media-key handling.
    key(playlist, KeyEvent.KEYCODE_MEDIA_NEXT);
    waitFor(() -> rowTexts(playlist).contains("Falling leaves (live session)"));
    key(playlist, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    waitFor(() -> rowTexts(playlist).contains("Night drive (official video)"));

    // An artist's tracks, in order.
    new IntentNavigator(host).openArtist("ar1", Referrers.BROWSE);
    WatchActivity artist = open(next()).get();
    // The artist's first track is expected to be v2.
    waitFor(() -> "v2".equals(artist.getCurrentVideoId()));

    // Voice search plays the results of the query.
    WatchActivity voice = open(new Intent("android.media.action.MEDIA_PLAY_FROM_SEARCH")
        .setClass(app, WatchActivity.class).putExtra("query", "harbour")).get();
    waitFor(() -> "v9".equals(voice.getCurrentVideoId()));
    key(voice, KeyEvent.KEYCODE_MEDIA_NEXT);
    waitFor(() -> "lv1".equals(voice.getCurrentVideoId()));
  }

  @Test
  public void openAWatchLink() throws Exception {
    // The link carries two ids and a start time; t=1m means playback must start at or past 60000
    // ms.
    ActivityController<WatchActivity> controller = open(new Intent(Intent.ACTION_VIEW,
        Uri.parse("http://www.example.com/watch?v=v3,v4&t=1m")));
    WatchActivity activity = controller.get();
    waitFor(() -> activity.playbackSession.isPlaying());
    assertEquals("v3", activity.getCurrentVideoId());
    // t=1m is 60 s, so the position is at least 60000 ms.
    assertTrue(activity.getCurrentPosition() >= 60000);
    key(activity, KeyEvent.KEYCODE_MEDIA_NEXT);
    waitFor(() -> "v4".equals(activity.getCurrentVideoId()));

    // A link to another video opens a new watch screen for it.
    controller.newIntent(new Intent(Intent.ACTION_VIEW,
        Uri.parse("https://www.example.com/watch?v=v9")));
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals("v9", started.getStringExtra("video_id"));
    // The new screen is told the video came from an intercepted link.
    assertEquals(Referrers.INTERCEPTED_URI.toString(), started.getStringExtra("referrer"));
  }

  @Test
  public void openAWatchLinkOnATv() throws Exception {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com/watch?v=v3"));
    // The extra names the TV the video should go to.
    intent.putExtra("youtube_tv_uid", "uuid:living-room-tv");
    WatchActivity activity = open(intent).get();
    waitFor(() -> activity.playbackSession.isPlaying());
    // The TV answers the search once its window has passed, and takes the video over.
    ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
    waitFor(() -> !activity.playbackSession.isPlaying());
    // The remote control now holds the video, which is why local playback stopped.
    assertEquals("v3", app.getRemoteControl().getCurrentVideoId());

    // Opened again while the TV plays it, the page shows the TV and plays nothing here.
    new IntentNavigator(host).openVideo("v3", false, Referrers.SEARCH);
    WatchActivity again = open(next()).get();
    waitFor(() -> !viewsWithText(again.findViewById(R.id.watch_player), "Living Room TV")
        .isEmpty() && !viewsWithText(again.findViewById(R.id.watch_player), "/ 10:00").isEmpty());
    // Drains any pending start before asserting that nothing plays on this screen.
    idle();
    assertFalse(again.playbackSession.isPlaying());
  }

  @Test
  @Config(qualifiers = "xlarge-land")
  public void aWatchLinkOnALargeScreenOpensTheTabletWatchPage() throws Exception {
    StartApp.device(app);
    // Limited to the app's package so exactly one of its activities resolves the link.
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUrl() + "/watch?v=v1"))
        .setPackage(app.getPackageName());
    List<ResolveInfo> targets = app.getPackageManager().queryIntentActivities(link, 0);
    assertEquals(1, targets.size());
    ActivityInfo target = targets.get(0).activityInfo;
    // A non-null targetActivity means the resolved entry is an alias; on this xlarge landscape
    // screen it points at the tablet WatchActivity.
    assertEquals(com.norderex.flashback4dot1.app.honeycomb.tablet.WatchActivity.class.getName(),
        target.targetActivity);
    // Built with the alias name as the component, so the page opens the way the link resolved.
    Activity page = Robolectric.buildActivity(
        com.norderex.flashback4dot1.app.honeycomb.tablet.WatchActivity.class,
        link.setClassName(app, target.name)).setup().get();
    waitFor(() -> !viewsWithText(page.getWindow().getDecorView(), "Sourdough from scratch")
        .isEmpty());
  }

  @Test
  public void videoActionsFromTheMenu() throws Exception {
    addAccount("bob@example.com", "bob-token");
    new IntentNavigator(host).openVideo("v3", false, Referrers.SEARCH);
    WatchActivity activity = open(next()).get();
    waitFor(() -> rowTexts(activity).contains("Paper boats that float"));

    menu(activity, R.id.menu_like);
    // The toast confirms the rating went through before the stored video is read back.
    waitFor(() -> "Thanks for rating.".equals(ShadowToast.getTextOfLatestToast()));
    assertTrue(read("/feeds/api/videos/v3", null).contains("\"likesCount\":231"));
    menu(activity, R.id.menu_dislike);
    // The dislike is checked only through the stored count on the server.
    waitFor(() -> read("/feeds/api/videos/v3", null).contains("\"dislikesCount\":5"));

    // Add to: watch later, favorites, a playlist.
    menu(activity, R.id.menu_add_to_overflow);
    // Each row of the add-to dialog is one target; rows 0, 1 and 3 are picked here.
    addTo(0, "Added to watch later.");
    // The dialog is shown again by id for each further row.
    activity.showDialog(1012);
    addTo(1, "Added to favorites.");
    activity.showDialog(1012);
    addTo(3, "Added to the playlist.");
    // The watch later list is read as the signed-in user's token; favorites and the playlist are
    // read without one.
    assertTrue(read("/feeds/api/users/default/watch_later", "bob-token").contains("\"v3\""));
    assertTrue(read("/feeds/api/users/bob/favorites", null).contains("\"v3\""));
    assertTrue(read("/feeds/api/playlists/PLbob1", null).contains("\"v3\""));

    menu(activity, R.id.menu_share_overflow);
    // Sharing goes through a chooser, with the real share intent carried in its EXTRA_INTENT.
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(server.baseUrl() + "/watch?v=v3", share.getStringExtra(Intent.EXTRA_TEXT));

    menu(activity, R.id.menu_copy_url);
    ClipboardManager clipboard =
        (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    // The copied text is the same watch address that is shared.
    assertEquals(server.baseUrl() + "/watch?v=v3",
        clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    assertEquals("Address copied.", ShadowToast.getTextOfLatestToast());

    menu(activity, R.id.menu_flag);
    waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
        && ShadowDialog.getLatestDialog().isShowing());
    // Picks the first reason of the flag dialog; its toast confirms the report.
    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
    waitFor(() -> "Thanks for your report.".equals(ShadowToast.getTextOfLatestToast()));
  }

  @Test
  public void commentsArePagedAndPostedAfterSignIn() throws Exception {
    addAccount("carol@example.com", "carol-token");
    new IntentNavigator(host).openVideo("v1", false, Referrers.SEARCH);
    WatchActivity activity = open(next()).get();
    // Five comments are expected on the first load, counted from the list's Comment items only.
    waitFor(() -> comments(activity).size() == 5);

    // The comment field opens a dialog to type into rather than editing in place.
    find(activity, R.id.add_comment_edit_text).performClick();
    waitFor(() -> ShadowDialog.getLatestDialog() != null
        && ShadowDialog.getLatestDialog().isShowing());
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    ((EditText) first(dialog.getWindow().getDecorView(), v -> v instanceof EditText))
        .setText("Great loaf!");
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // Posting adds one comment, 5 to 6, and it shows first.
    waitFor(() -> comments(activity).size() == 6);
    assertEquals("Great loaf!", comments(activity).get(0).content);
    // The posted text must also be stored on the server.
    assertTrue(read("/feeds/api/videos/v1/comments", null).contains("Great loaf!"));
  }

  @Test
  public void anActionAsksForAUsernameFirst() throws Exception {
    // This account has to make a username before the action can go on.
    addAccount("dave.dunn@example.com", "dave-token");
    new IntentNavigator(host).openVideo("v3", false, Referrers.SEARCH);
    WatchActivity activity = open(next()).get();
    waitFor(() -> rowTexts(activity).contains("Paper boats that float"));

    menu(activity, R.id.menu_add_to_overflow);
    // Choosing add-to shows the username dialog first instead of the add-to dialog.
    waitFor(() -> ShadowDialog.getLatestDialog() instanceof CreateUsernameDialog);
    CreateUsernameDialog dialog = (CreateUsernameDialog) ShadowDialog.getLatestDialog();
    ((EditText) first(dialog.getWindow().getDecorView(), v -> v instanceof EditText))
        .setText("davedunn");
    // Advances simulated time so the dialog's delayed work can run before its OK button is
    // expected to be enabled.
    ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    waitFor(() -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // The name is made on the server, then the action goes on to its add-to dialog.
    waitFor(() -> ShadowDialog.getLatestDialog() != dialog
        && ShadowDialog.getLatestDialog().isShowing());
    // The profile is read with the account's token to see the new name stored.
    assertTrue(read("/feeds/api/users/default", "dave-token")
        .contains("\"username\":\"davedunn\""));
  }

  @Test
  public void plusOneShowsAndChangesTheCount() throws Exception {
    Account bob = addAccount("bob@example.com", "bob-token");
    // A second token under the +1 scope, so the +1 client can act for the same account.
    AccountManager.get(app).setAuthToken(bob, ApiaryPlusOneApi.AUTH_SCOPE, "bob-token");
    new IntentNavigator(host).openVideo("v2", false, Referrers.SEARCH);
    WatchActivity activity = open(next()).get();
    waitFor(() -> rowTexts(activity).contains("Glow (official video)"));
    List<String> events = new ArrayList<>();
    // Signs in directly and waits for the callback, so the user is known before the +1 button is
    // used.
    app.getUserAuthorizer().authenticate(activity, new UserAuthListener() {
      @Override public void onAuthenticated(UserAuth userAuth) {
        events.add(userAuth.account);
      }

      @Override public void onNotAuthenticated() {}

      @Override public void onAuthError(String account, Exception e) {}
    });
    waitFor(() -> !events.isEmpty());

    // The +1 button sits in the description, which the title tap opens.
    find(activity, R.id.title).performClick();
    // The count is read from the button's text; 2 is the starting count.
    waitFor(() -> "+1 2".equals(((TextView) find(activity, R.id.plus1_button)).getText()
        .toString()));
    PlusOneButton button = (PlusOneButton) find(activity, R.id.plus1_button);
    // The count can come before the account's +1 status; a click sends the +1 once that is known.
    waitFor(() -> app.getPlusOneClient().isOptedIn());
    button.performClick();
    // A +1 raises the count from 2 to 3 and selects the button.
    waitFor(() -> "+1 3".equals(button.getText().toString()));
    assertTrue(button.isSelected());
    button.performClick();
    // A second click takes the +1 back: the count returns to 2 and the button is unselected.
    waitFor(() -> "+1 2".equals(button.getText().toString()));
    assertFalse(button.isSelected());
  }

  @Test
  public void musicExtrasOfAMusicVideo() throws Exception {
    new IntentNavigator(host).openVideo("v2", false, Referrers.SEARCH);
    WatchActivity activity = open(next()).get();
    // The artist, the artist's other tracks and the related artists.
    waitFor(() -> rowTexts(activity).containsAll(
        Arrays.asList("More from The Lanterns", "Night drive", "Juniper Row")));
  }

  @Test
  public void theVideoIsOfferedToNfcBeam() throws Exception {
    StartApp.device(app);
    new IntentNavigator(host).openVideo("v1", false, Referrers.SEARCH);
    WatchActivity activity = open(next()).get();
    waitFor(() -> "v1".equals(activity.getCurrentVideoId()));
    // The screen must have registered a callback with the NFC adapter's shadow.
    NfcAdapter.CreateNdefMessageCallback callback =
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).getNdefPushMessageCallback();
    assertNotNull(callback);
    // Called with no event; the first record's URI must carry the video id in its v parameter.
    Uri uri = callback.createNdefMessage(null).getRecords()[0].toUri();
    assertEquals("v1", uri.getQueryParameter("v"));
  }

  @Test
  public void playbackMovesToAPairedScreen() throws Exception {
    new IntentNavigator(host).openVideo("v1", false, Referrers.SEARCH);
    WatchActivity activity = open(next()).get();
    waitFor(() -> activity.playbackSession.isPlaying());
    // Five seconds of simulated playback before pairing, so the hand-over position is at least
    // 5000 ms.
    ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
    // A screen paired now (as the pairing screen pairs it) takes the video over where it is;
    // the player here pauses and shows the screen.
    app.getPairingManager().pair("531842907716");
    waitFor(() -> !activity.playbackSession.isPlaying());
    RemoteControl remote = app.getRemoteControl();
    assertEquals("v1", remote.getCurrentVideoId());
    // The remote picks up at or past the 5000 ms played here.
    assertTrue(remote.getCurrentPositionMillis() >= 5000);
    assertFalse(viewsWithText(activity.findViewById(R.id.watch_player), "Living Room TV")
        .isEmpty());
    // When the screen goes away, playback comes back here at the screen's position.
    ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
    app.getScreenPairingService().pair("531842907716").disconnect();
    // Playback resumes here at or past 8000 ms, that is 5000 plus 3000.
    waitFor(() -> activity.playbackSession.isPlaying() && activity.getCurrentPosition() >= 8000);
  }

  // Helpers.

  private ActivityController<WatchActivity> open(Intent intent) {
    // setup() runs create, start and resume, so the screen starts loading at once.
    ActivityController<WatchActivity> controller =
        Robolectric.buildActivity(WatchActivity.class, intent).setup();
    opened.add(controller);
    return controller;
  }

  /** The intent the host sent last. */
  private Intent next() {
    // Consumes the recorded intent, and fails early if the host aimed at a screen other than the
    // phone WatchActivity.
    Intent intent = shadowOf(host).getNextStartedActivity();
    assertEquals(WatchActivity.class.getName(), intent.getComponent().getClassName());
    return intent;
  }

  private Account addAccount(String name, String token) {
    AccountManager accounts = AccountManager.get(app);
    // Registered on the shadow account manager with its token under the email scope, as the app's
    // sign-in asks for.
    Account account = new Account(name, "com.google");
    shadowOf(accounts).addAccount(account);
    accounts.setAuthToken(account, "oauth2:email", token);
    return account;
  }

  private static void key(Activity activity, int keyCode) {
    // Calls the activity's handler directly, skipping normal key dispatch.
    activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
  }

  private static void menu(Activity activity, int itemId) {
    // clickMenuItem returns false when no item with the id was handled, which fails the test.
    assertTrue(shadowOf(activity).clickMenuItem(itemId));
  }

  /** Picks a row of the add-to dialog once it shows, and waits for the row's toast. */
  private static void addTo(int row, String done) throws Exception {
    waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
        && ShadowDialog.getLatestDialog().isShowing());
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    // The adapter type shows this is the add-to dialog and not some other dialog.
    assertTrue(dialog.getListView().getAdapter() instanceof PlaylistChooserAdapter);
    shadowOf(dialog).clickOnItem(row);
    // Waits for the picked row's toast, which confirms the add finished.
    waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
  }

  private static void idle() {
    // Runs only the tasks due now; it never moves simulated time forward.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Lets the worker threads answer and the main thread deliver, up to 10 s. */
  private static void waitFor(BooleanSupplier done) throws InterruptedException {
    // 500 rounds of 20 ms sleep give worker threads about 10 s, with the main looper drained each
    // round so their results are delivered.
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      idle();
      Thread.sleep(20);
    }
    // Checks once more, so a timeout fails here as an assertion.
    assertTrue(done.getAsBoolean());
  }

  /**
   * Substring match over every ping the server recorded, in the server's order.
   */
  private List<String> pings(String part) {
    List<String> found = new ArrayList<>();
    for (String ping : server.pings()) {
      if (ping.contains(part)) {
        found.add(ping);
      }
    }
    return found;
  }

  /** The texts of the watch list's rows, as shown. */
  private static List<String> rowTexts(WatchActivity activity) {
    List<String> texts = new ArrayList<>();
    // Rows are built fresh from the adapter, so the texts reflect the adapter's current data and
    // not the views on screen.
    for (View row : rows(activity)) {
      for (View view : views(row, v -> v instanceof TextView)) {
        texts.add(((TextView) view).getText().toString());
      }
    }
    return texts;
  }

  private static List<View> rows(WatchActivity activity) {
    ListView list = (ListView) activity.findViewById(R.id.watch_list);
    ListAdapter adapter = list.getAdapter();
    List<View> rows = new ArrayList<>();
    for (int i = 0; i < adapter.getCount(); i++) {
      // A null convertView makes the adapter build a new row each time.
      rows.add(adapter.getView(i, null, list));
    }
    return rows;
  }

  private static List<Comment> comments(WatchActivity activity) {
    ListAdapter adapter = ((ListView) activity.findViewById(R.id.watch_list)).getAdapter();
    List<Comment> comments = new ArrayList<>();
    for (int i = 0; i < adapter.getCount(); i++) {
      // Other item types in the list are skipped.
      if (adapter.getItem(i) instanceof Comment) {
        comments.add((Comment) adapter.getItem(i));
      }
    }
    return comments;
  }

  /** The shown view with the id among the watch list's rows, or null while none shows it. */
  private static View find(WatchActivity activity, int id) {
    // The view comes from a freshly built row, so the first row holding the id wins.
    for (View row : rows(activity)) {
      List<View> found = views(row, v -> v.getId() == id);
      if (!found.isEmpty()) {
        return found.get(0);
      }
    }
    return null;
  }

  private static boolean adShown(WatchActivity activity) {
    // The ad counts as shown while a visible overlay sits anywhere in the player tree.
    return !views(activity.findViewById(R.id.watch_player), v -> v instanceof YouTubeAdOverlay)
        .isEmpty();
  }

  private static boolean hasImage(View view) {
    // False while the row is not yet shown; a non-null view must be an ImageView.
    return view != null && ((ImageView) view).getDrawable() != null;
  }

  private static List<View> viewsWithText(View root, String part) {
    // Empty texts are skipped before the substring check.
    return views(root, v -> v instanceof TextView
        && ((TextView) v).getText().length() > 0
        && ((TextView) v).getText().toString().contains(part));
  }

  /** The visible views of the tree that match, in order. */
  private static List<View> views(View view, Predicate<View> test) {
    List<View> found = new ArrayList<>();
    // A view that is not VISIBLE drops its whole subtree from the search.
    if (view.getVisibility() != View.VISIBLE) {
      return found;
    }
    if (test.test(view)) {
      found.add(view);
    }
    // Leaf views stop at once; groups recurse into children in order, so matches come out in tree
    // order.
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      found.addAll(views(((ViewGroup) view).getChildAt(i), test));
    }
    return found;
  }

  private static View first(View root, Predicate<View> test) {
    List<View> found = views(root, test);
    // An empty result fails the test instead of returning null.
    assertFalse(found.isEmpty());
    return found.get(0);
  }

  /** The server's answer to a GET, as the user of the token (or anonymous). */
  private String read(String path, String token) {
    try {
      HttpURLConnection connection =
          (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
      if (token != null) {
        // Sent as a bearer token; without one the request is anonymous.
        connection.setRequestProperty("Authorization", "Bearer " + token);
      }
      try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
        // The "\A" delimiter makes next() return the whole body at once; an empty body throws
        // NoSuchElementException.
        return scanner.useDelimiter("\\A").next();
      }
    } catch (java.io.IOException e) {
      // An I/O failure becomes an AssertionError, so the test fails at the read.
      throw new AssertionError(e);
    }
  }
}

/*
 * Robolectric tests that drive the tablet watch activity against a stub data API server started
 * fresh for each test. setUp starts the server and puts its address in the "flashback.server"
 * system property, and tearDown clears it. Each test passes videos to stream, opens WatchActivity
 * with the intent a TabletNavigator fires, and then polls the screen with waitFor while idle moves
 * the main looper's clock. Results on the server side are checked with plain HTTP GETs, sent as a
 * signed-in user when a token is given. The activity field stays null until open, or a test,
 * builds the activity.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import static com.norderex.flashback4dot1.TestSupport.stream;
import static com.norderex.flashback4dot1.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ActivityChooserModel;
import android.widget.ImageButton;
import android.widget.ShareActionProvider;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.android.ytremote.backend.Screen;
import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.TestSupport;
import com.norderex.flashback4dot1.app.Referrers;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.core.model.Comment;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.player.DefaultAdOverlay;
import com.norderex.flashback4dot1.core.player.DefaultSubtitleOverlay;
import com.norderex.flashback4dot1.core.ui.PagedListView;
import com.norderex.flashback4dot1.stubs.DataApiServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The tablet watch page, opened from the tablet navigator's intents, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land", shadows = TabletWatchTest.ShadowDialogArgsActivity.class)
public class TabletWatchTest {
  /**
   * Builds a managed dialog with its arguments, as the platform does (Robolectric's activity
   * passes none to onCreateDialog).
   */
  @Implements(Activity.class)
  public static class ShadowDialogArgsActivity extends ShadowActivity {
    /**
     * The activity this shadow stands for; the reflective call needs it to reach its protected
     * onCreateDialog.
     */
    @RealObject private Activity realActivity;

    @Implementation
    @Override
    protected boolean showDialog(int id, Bundle args) {
      // Calls without arguments keep Robolectric's own handling; only calls that carry a Bundle
      // take the reflective path.
      if (args == null) {
        return super.showDialog(id, null);
      }
      // Method lookup is on Activity, but invoke dispatches virtually, so the activity's own
      // override of onCreateDialog(int, Bundle) builds the dialog.
      Dialog dialog = ReflectionHelpers.callInstanceMethod(Activity.class, realActivity,
          "onCreateDialog", ClassParameter.from(int.class, id),
          ClassParameter.from(Bundle.class, args));
      // A null dialog means the activity has nothing for this id, and showDialog then answers
      // false, as the platform's does.
      if (dialog == null) {
        return false;
      }
      // Every call builds and shows a new dialog, and onPrepareDialog is never called, so each
      // call yields a different Dialog instance.
      dialog.show();
      return true;
    }
  }

  private DataApiServer server;
  private YouTubeApplication app;
  private WatchActivity activity;

  @Before
  public void setUp() throws Exception {
    server = DataApiServer.start();
    // Set before any activity is built, so code that reads this property gets the stub's address.
    System.setProperty("flashback.server", server.baseUrl());
    app = (YouTubeApplication) RuntimeEnvironment.getApplication();
  }

  @After
  public void tearDown() {
    // Cleared so that one test's server address does not carry over into the next test.
    System.clearProperty("flashback.server");
    server.stop();
  }

  @Test
  public void watchAVideo() throws Exception {
    stream(server, "v5", 3000);
    stream(server, "v2", 60000);
    open(navigator -> navigator.openVideo("v2", false, Referrers.HOME_FEED));

    // The ad of v2 plays first, with its overlay over the player; the video's info is there.
    waitFor(() -> find(v -> v instanceof DefaultAdOverlay && v.isShown()) != null);
    assertEquals("Glow (official video)", text(R.id.details_title));
    assertEquals("Melody Hall", text(R.id.details_owner));
    assertTrue(text(R.id.details_info).contains("982000 views"));
    // Audio focus is asked for the music stream, which the player plays on.
    assertEquals(AudioManager.STREAM_MUSIC, shadowOf((AudioManager) app.getSystemService(
        Context.AUDIO_SERVICE)).getLastAudioFocusRequest().streamType);
    // The clock is moved 3500 ms, past the 3000 given to stream for v5. After that the ad overlay
    // must be gone and playback running.
    idle(3500);
    waitFor(() -> find(v -> v instanceof DefaultAdOverlay && v.isShown()) == null && playing());
    waitFor(() -> relatedCount() > 0);
    assertTrue(related(0) instanceof Video);

    // Subtitles turned on show the first line of the first track.
    activity.findViewById(R.id.player_subtitles).performClick();
    TextView subtitle = (TextView) find(v -> v instanceof DefaultSubtitleOverlay);
    // Up to 500 rounds, and each one moves both real time (10 ms) and the looper clock (5 ms), so
    // at most about 5 s of wall time is spent. The assertion after the loop gives a readable
    // failure.
    for (int i = 0; i < 500 && !"Hello and welcome.".equals(subtitle.getText().toString()); i++) {
      Thread.sleep(10);
      idle(5);
    }
    assertEquals("Hello and welcome.", subtitle.getText().toString());
    // The server records request paths as pings; this waits for one to "/s?" that names v2 as
    // docid.
    waitFor(() -> server.pings().stream()
        .anyMatch(ping -> ping.startsWith("/s?") && ping.contains("docid=v2")));

    // The fullscreen button fills the screen with the player.
    activity.findViewById(R.id.player_fullscreen).performClick();
    // idle(0) runs the tasks already posted without moving the clock.
    idle(0);
    assertTrue((activity.getWindow().getAttributes().flags
        & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
        activity.getRequestedOrientation());
    assertEquals(View.GONE, activity.findViewById(R.id.info_layout).getVisibility());

    // Headphones unplugged: the video pauses.
    app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
    idle(0);
    assertFalse(playing());
    assertEquals(R.drawable.ic_play, drawableOf(R.id.play_pause_button));
  }

  @Test
  public void watchAList() throws Exception {
    stream(server, "v3", 2000);
    stream(server, "v9", 60000);
    open(navigator -> navigator.openPlaylistAt(
        Uri.parse(server.baseUrl() + "/feeds/api/playlists/PLalice1"), 1, false,
        Referrers.PLAYLIST));

    // Position 1 of the list is v3; when it ends the next one, v9, plays.
    waitFor(() -> "Paper boats that float".equals(text(R.id.details_title)) && playing());
    // The clock is moved 2500 ms, more than the 2000 given to stream for v3, before the list is
    // expected to go on to v9.
    idle(2500);
    waitFor(() -> "Harbour at dawn".equals(text(R.id.details_title)) && playing());
    // The previous media key steps back to v3.
    activity.onKeyDown(KeyEvent.KEYCODE_MEDIA_PREVIOUS,
        new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
    waitFor(() -> "Paper boats that float".equals(text(R.id.details_title)) && playing());
  }

  /** The time limit ends a search that is sent again and again. */
  @Test(timeout = 30000)
  public void aVoiceSearchThatFindsNothingFallsBackToTheIntentsVideo() throws Exception {
    stream(server, "v3", 60000);
    // The activity is built straight from a search intent, so no navigator is involved. The
    // video_id extra is the only route to v3 once the query finds nothing.
    activity = Robolectric.buildActivity(WatchActivity.class,
        new Intent("android.media.action.MEDIA_PLAY_FROM_SEARCH").setClass(app, WatchActivity.class)
            .putExtra("query", "no such words").putExtra("video_id", "v3")).setup().get();
    waitFor(() -> "Paper boats that float".equals(text(R.id.details_title)) && playing());
  }

  @Test
  public void videoActionsReachTheServer() throws Exception {
    // Signing in before the activity is built means the account and its token already exist when
    // the actions ask for them.
    signIn("carol@example.com", "carol-token");
    stream(server, "v4", 60000);
    open(navigator -> navigator.openVideo("v4", false, Referrers.HOME_FEED));
    waitFor(() -> "Top ten goals of the season".equals(text(R.id.details_title)));

    // Like, from its button.
    activity.findViewById(R.id.like_button).performClick();
    waitFor(() -> "You like this".equals(text(R.id.details_rating)));
    // Read without a token: the video feed answers anonymously, and the like shows up in its
    // count.
    assertTrue(read("/feeds/api/videos/v4", null).contains("\"likesCount\":3101"));

    // Add to: watch later, then the favorites.
    menu(R.id.menu_add_to);
    // Only the first wait checks the type. Later waits also need isShowing, because the dismissed
    // dialog from an earlier step stays the latest until a new one appears.
    waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
    // Item 0 of the add-to list is watch later, item 1 is the favorites and item 2 is a new
    // playlist, as the feeds checked after each click show.
    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
    waitFor(() -> read("/feeds/api/users/default/watch_later", "carol-token").contains("\"v4\""));
    menu(R.id.menu_add_to);
    waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
    waitFor(() -> read("/feeds/api/users/default/favorites", "carol-token").contains("\"v4\""));

    // And a new playlist, made with the video in it.
    menu(R.id.menu_add_to);
    waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
    AlertDialog addTo = (AlertDialog) ShadowDialog.getLatestDialog();
    shadowOf(addTo).clickOnItem(2);
    // Lets the click's posted work run so that the create-playlist dialog becomes the latest
    // dialog.
    idle(0);
    AlertDialog create = (AlertDialog) ShadowDialog.getLatestDialog();
    ((EditText) TestSupport.find(create.getWindow().getDecorView(), v -> v instanceof EditText))
        .setText("Goals");
    create.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    waitFor(() -> app.getString(R.string.add_to_playlist_done)
        .equals(ShadowToast.getTextOfLatestToast()));
    String playlists = read("/feeds/api/users/default/playlists", "carol-token");
    // The body is the failure message, so a miss shows what the server holds.
    assertTrue(playlists, playlists.contains("\"Goals\"") && playlists.contains("\"size\":1"));

    // Flag, with the first reason; the server's answer is told.
    menu(R.id.menu_flag);
    waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
    AlertDialog flag = (AlertDialog) ShadowDialog.getLatestDialog();
    shadowOf(flag).clickOnItem(0);
    waitFor(() -> app.getString(R.string.flag_done).equals(ShadowToast.getTextOfLatestToast()));

    // Copy URL puts the watch address on the clipboard.
    menu(R.id.menu_copy_url);
    ClipboardManager clipboard =
        (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals(server.baseUrl() + "/watch?v=v4",
        clipboard.getPrimaryClip().getItemAt(0).getText().toString());

    // Share is the bar's share provider, which offers the watch address to the apps taking text.
    ActivityInfo mail = new ActivityInfo();
    mail.packageName = "com.example.mail";
    mail.name = "com.example.mail.Compose";
    mail.exported = true;
    shadowOf(app.getPackageManager()).addOrUpdateActivity(mail);
    IntentFilter text = new IntentFilter(Intent.ACTION_SEND);
    text.addCategory(Intent.CATEGORY_DEFAULT);
    text.addDataType("text/plain");
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(
        new ComponentName(mail.packageName, mail.name), text);
    menu(R.id.menu_share);
    assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_share)
        .getActionProvider() instanceof ShareActionProvider);
    // chooseActivity builds the share intent aimed at that candidate; its text extra is the one
    // the provider was given.
    Intent shared = ActivityChooserModel.get(activity,
        ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME).chooseActivity(0);
    assertEquals(server.baseUrl() + "/watch?v=v4", shared.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void commentsPageAndPostAfterSignIn() throws Exception {
    signIn("bob@example.com", "bob-token");
    stream(server, "v1", 60000);
    open(navigator -> navigator.openVideo("v1", false, Referrers.HOME_FEED));
    // The same list is read both before and after posting, so comments(list) always reflects the
    // adapter as it is now.
    PagedListView list = (PagedListView) activity.findViewById(R.id.comments);
    // The related tab shows first; a tap on the Comments tab shows the comments instead.
    assertTrue(activity.findViewById(R.id.related).isShown());
    assertFalse(list.isShown());
    TabWidget tabs = (TabWidget) activity.findViewById(android.R.id.tabs);
    assertEquals(app.getString(R.string.comments),
        ((TextView) tabs.getChildTabViewAt(1)).getText().toString());
    tabs.getChildTabViewAt(1).performClick();
    assertTrue(list.isShown());
    assertFalse(activity.findViewById(R.id.related).isShown());
    waitFor(() -> !comments(list).isEmpty());
    List<Comment> first = comments(list);

    // The composer over the comments posts as bob; the new comment comes first.
    ((EditText) list.findViewById(R.id.add_comment_edit_text)).setText("Crust looks perfect.");
    list.findViewById(R.id.add_comment_post).performClick();
    // Waits for exactly one more comment than before; a reload that added or dropped others would
    // keep this waiting.
    waitFor(() -> comments(list).size() == first.size() + 1);
    assertEquals("Crust looks perfect.", comments(list).get(0).content);
    // The earlier comments follow the new one, unchanged and in the same order.
    assertEquals(first, comments(list).subList(1, first.size() + 1));
    // Read without a token: the comments feed is read anonymously and must hold the posted text.
    assertTrue(read("/feeds/api/videos/v1/comments", null).contains("Crust looks perfect."));
  }

  @Test
  public void anActionThatNeedsAUsernameAsksForOne() throws Exception {
    signIn("dave.dunn@example.com", "dave-token");
    stream(server, "v4", 60000);
    open(navigator -> navigator.openVideo("v4", false, Referrers.HOME_FEED));
    waitFor(() -> "Top ten goals of the season".equals(text(R.id.details_title)));

    menu(R.id.menu_add_to);
    // The null check is needed because no dialog may have been shown yet in this test.
    waitFor(() -> ShadowDialog.getLatestDialog() != null
        && ShadowDialog.getLatestDialog().isShowing());
    Dialog dialog = ShadowDialog.getLatestDialog();
    // In this flow the first dialog after Add to is one with a text field, where the username is
    // typed.
    EditText name = (EditText) TestSupport.find(dialog.getWindow().getDecorView(), v -> v instanceof EditText);
    name.setText("davedunn");
    ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // With the username made, the add-to dialog follows.
    waitFor(() -> ShadowDialog.getLatestDialog() != dialog
        && ShadowDialog.getLatestDialog().isShowing());
    assertTrue(read("/feeds/api/users/default", "dave-token").contains("\"davedunn\""));
  }

  @Test
  public void playbackIsHandedToAPairedScreen() throws Exception {
    stream(server, "v1", 600000);
    open(navigator -> navigator.openVideo("v1", false, Referrers.HOME_FEED));
    waitFor(this::playing);
    // Five seconds of clock go by before pairing, which the later check of a position of at least
    // 5000 ms relies on.
    idle(5000);

    // Add a TV screen: its code pairs it, and the TV takes the video over where it was.
    menu(R.id.menu_add_youtube_tv);
    idle(0);
    Dialog pairing = ShadowDialog.getLatestDialog();
    assertTrue(pairing.isShowing());
    ((EditText) pairing.findViewById(R.id.pairing_code)).setText("531842907716");
    pairing.findViewById(R.id.pairing_button).performClick();
    waitFor(() -> !pairing.isShowing());
    idle(0);
    // The same code is given to the app's pairing service, and the Screen it returns is used to
    // read what the TV is playing.
    Screen screen = app.getScreenPairingService().pair("531842907716");
    assertEquals("v1", screen.getVideoId());
    assertEquals(Screen.PlayerState.PLAYING, screen.getPlayerState());
    assertTrue(screen.getPositionMillis() >= 5000);
    assertFalse(playing());
    assertNotNull(find(v -> v.getId() == R.id.remote_playback_title && v.isShown()));

    // When the screen goes away, playback comes back here.
    screen.disconnect();
    waitFor(this::playing);
  }

  private void open(Consumer<TabletNavigator> navigation) {
    // A plain activity serves as the starting point. Robolectric records its startActivity calls
    // rather than launching anything.
    Activity from = Robolectric.buildActivity(Activity.class).setup().get();
    navigation.accept(new TabletNavigator(from));
    // Takes the intent the navigator started; the assertion makes sure it was aimed at
    // WatchActivity before the activity is built from it.
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertEquals(WatchActivity.class.getName(), intent.getComponent().getClassName());
    // setup runs create, start and resume, so the activity's views exist when the test continues.
    activity = Robolectric.buildActivity(WatchActivity.class, intent).setup().get();
  }

  private void signIn(String name, String token) {
    AccountManager accounts = AccountManager.get(app);
    Account account = new Account(name, "com.google");
    // The shadow adds the account without any authenticator being present.
    shadowOf(accounts).addAccount(account);
    // The token is stored for the "oauth2:email" type, so a lookup with that type finds it already
    // set.
    accounts.setAuthToken(account, "oauth2:email", token);
  }

  private void menu(int itemId) {
    // Rebuilding the menu first makes its items match the activity's current state, such as being
    // signed in.
    activity.invalidateOptionsMenu();
    idle(0);
    // clickMenuItem answers false when the item is missing or the click is not handled, which
    // would fail here.
    assertTrue(shadowOf(activity).clickMenuItem(itemId));
    idle(0);
  }

  /** The player plays: the screen is kept on and the button offers pause. */
  private boolean playing() {
    // Both signs are needed: the keep-screen-on flag on the window and the pause icon on the
    // play/pause button.
    return (activity.getWindow().getAttributes().flags
        & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0
        && drawableOf(R.id.play_pause_button) == R.drawable.ic_pause;
  }

  private int drawableOf(int buttonId) {
    // Robolectric's shadow remembers which resource a drawable was created from, so the icon can
    // be compared with R.drawable ids.
    return shadowOf(((ImageButton) activity.findViewById(buttonId)).getDrawable())
        .getCreatedFromResId();
  }

  private String text(int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private int relatedCount() {
    // The count covers every entry of the related list's adapter, and related(position) reads from
    // the same adapter.
    return ((PagedListView) activity.findViewById(R.id.related)).getListView().getAdapter()
        .getCount();
  }

  private Object related(int position) {
    return ((PagedListView) activity.findViewById(R.id.related)).getListView().getAdapter()
        .getItem(position);
  }

  /** The comments the list shows, in order. */
  private static List<Comment> comments(PagedListView list) {
    List<Comment> comments = new ArrayList<>();
    // Entries that are not Comments are skipped, so an index in the result can differ from the
    // adapter position.
    for (int i = 0; i < list.getListView().getAdapter().getCount(); i++) {
      if (list.getListView().getAdapter().getItem(i) instanceof Comment) {
        comments.add((Comment) list.getListView().getAdapter().getItem(i));
      }
    }
    return comments;
  }

  /** Runs the main looper's clock forward. */
  private static void idle(long ms) {
    // Runs every task that falls due within ms of looper time; 0 runs only the tasks that are
    // already due.
    ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
  }

  private View find(Predicate<View> test) {
    // Searches from the window's decor view, so overlays and views outside the content area are
    // found too.
    return TestSupport.find(activity.getWindow().getDecorView(), test);
  }

  /** The server's answer to a GET, as the user of the token (or none). */
  private String read(String path, String token) {
    // Any failure, such as a connection error or an error status making getInputStream throw,
    // becomes an AssertionError and fails the test.
    try {
      HttpURLConnection connection =
          (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
      if (token != null) {
        // Without a token the request carries no Authorization header.
        connection.setRequestProperty("Authorization", "Bearer " + token);
      }
      try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
        // "\A" matches only at the start of input, so the whole body comes back as one token. An
        // empty body makes next throw, which also ends up as an AssertionError.
        return scanner.useDelimiter("\\A").next();
      }
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }
}

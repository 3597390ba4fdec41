/*
 * Runs the phone watch history screen under Robolectric against a stub data server, whose base URL
 * is passed through the flashback.server system property. The property is set before each test and
 * cleared after it. Two accounts with tokens are registered with the shadowed account manager, so
 * sign-in has more than one account to offer. Each test opens the screen with open() and then
 * drives it through the account chooser result, options menu clicks, or the pairing and remote
 * control objects the application holds. It then checks the intents started and the views shown.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import static com.norderex.flashback4dot1.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.honeycomb.SettingsActivity;
import com.norderex.flashback4dot1.app.remote.RemoteControl;
import com.norderex.flashback4dot1.stubs.DataApiServer;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The base of the phone screens, through the watch history screen: sign-in, menu, TV bar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YouTubeApplication.class)
public class YouTubeActivityTest {
  private DataApiServer server;
  private YouTubeApplication app;
  private AccountManager accountManager;

  @Before
  public void setUp() throws Exception {
    // A new stub server for each test; its base URL goes into the property before any screen is
    // opened.
    server = DataApiServer.start();
    System.setProperty("flashback.server", server.baseUrl());
    app = (YouTubeApplication) RuntimeEnvironment.getApplication();
    accountManager = AccountManager.get(app);
    addAccount("bob");
    addAccount("carol");
  }

  @After
  public void tearDown() {
    // Cleared before the server stops, so a later test never sees the URL of a stopped server.
    System.clearProperty("flashback.server");
    server.stop();
  }

  /** J24: a screen that needs an account has it chosen in the platform chooser, or closes. */
  @Test
  public void signsInThroughTheAccountChooser() throws Exception {
    WatchHistoryActivity screen = open();
    ShadowActivity.IntentForResult chooser =
        shadowOf(screen).getNextStartedActivityForResult();
    // Answers the chooser the way a pick does: RESULT_OK with the chosen name in KEY_ACCOUNT_NAME.
    shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK,
        new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "bob@example.com"));
    // The chosen account's watch history holds three entries on the stub; the load is awaited
    // rather than assumed done.
    waitFor(() -> screen.mWatchHistoryAdapter.getCount() == 3);
    assertEquals("bob@example.com", app.getAccountName());
    assertFalse(screen.isFinishing());

    // Signing out makes the next screen ask again; cancelling the chooser must finish it and leave
    // nobody signed in.
    app.getUserAuthorizer().signOut();
    WatchHistoryActivity second = open();
    chooser = shadowOf(second).getNextStartedActivityForResult();
    shadowOf(second).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
    assertTrue(second.isFinishing());
    assertFalse(app.getUserAuthorizer().isSignedIn());
  }

  /** J31 and the menu: help for the screen's topic, feedback page or bug report, settings. */
  @Test
  public void menuOpensHelpFeedbackAndSettings() {
    // Storing the account under user_account before opening marks it signed in, so no chooser
    // result has to be supplied.
    app.getAppPreferences().edit().putString("user_account", "bob@example.com").apply();
    WatchHistoryActivity screen = open();
    ShadowActivity shadow = shadowOf(screen);
    // Discards what the screen started while opening, so the reads below see only what each menu
    // click starts.
    shadow.getNextStartedActivity();
    // My channel and browse are the large screen's home tabs; the phone offers neither.
    assertFalse(shadow.getOptionsMenu().findItem(R.id.menu_my_channel).isVisible());
    assertFalse(shadow.getOptionsMenu().findItem(R.id.menu_browse).isVisible());

    assertTrue(shadow.clickMenuItem(R.id.menu_help));
    assertEquals(Uri.parse("https://help.flashback.example/topic/yt_your_channel"),
        shadow.getNextStartedActivity().getData());

    // With nothing on the device able to take a bug report, feedback goes straight to the feedback
    // page.
    assertTrue(shadow.clickMenuItem(R.id.menu_feedback));
    Intent feedbackPage = shadow.getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, feedbackPage.getAction());
    assertTrue(feedbackPage.getDataString(),
        feedbackPage.getDataString().startsWith("https://help.flashback.example/feedback?"));

    ResolveInfo bugReporter = new ResolveInfo();
    bugReporter.activityInfo = new ActivityInfo();
    bugReporter.activityInfo.packageName = "com.example.bugreport";
    bugReporter.activityInfo.name = "BugReportActivity";
    // Once a bug reporter resolves, the same item shows a dialog instead; its option list is the
    // first child of the dialog's content frame, and position 1 starts the bug report.
    shadowOf(app.getPackageManager())
        .addResolveInfoForIntent(new Intent(Intent.ACTION_BUG_REPORT), bugReporter);
    assertTrue(shadow.clickMenuItem(R.id.menu_feedback));
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    ListView options = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content))
        .getChildAt(0);
    options.performItemClick(null, 1, 1);
    assertEquals(Intent.ACTION_BUG_REPORT, shadow.getNextStartedActivity().getAction());

    assertTrue(shadow.clickMenuItem(R.id.menu_settings));
    assertEquals(SettingsActivity.class.getName(),
        shadow.getNextStartedActivity().getComponent().getClassName());
  }

  /** The remote control bar: shown while a TV is paired, it plays, pauses and opens its video. */
  @Test
  public void remoteControlBarControlsThePairedScreen() throws Exception {
    app.getAppPreferences().edit().putString("user_account", "bob@example.com").apply();
    WatchHistoryActivity screen = open();
    View bar = screen.findViewById(R.id.remote_control_bar);
    assertEquals(View.GONE, bar.getVisibility());

    // The bar is checked right after pairing, with no wait, so it must react to the pairing at
    // once.
    app.getPairingManager().pair("531842907716");
    assertEquals(View.VISIBLE, bar.getVisibility());

    RemoteControl remote = app.getRemoteControl();
    remote.playVideo("v3");
    TextView title = (TextView) bar.findViewById(R.id.title);
    waitFor(() -> "Paper boats that float".equals(title.getText().toString()));
    assertEquals(View.VISIBLE, bar.findViewById(R.id.play_controls).getVisibility());

    // The play/pause button toggles the remote's state; a click on the bar itself opens the video
    // the remote is playing.
    bar.findViewById(R.id.playpause).performClick();
    assertEquals(RemoteControl.RemotePlayerState.PAUSED, remote.getPlayerState());
    bar.performClick();
    Intent watch = shadowOf(screen).getNextStartedActivity();
    assertEquals(WatchActivity.class.getName(), watch.getComponent().getClassName());
    assertEquals("v3", watch.getStringExtra("video_id"));

    // A screen opened while the TV plays shows its video in the bar at once.
    View next = open().findViewById(R.id.remote_control_bar);
    waitFor(() -> "Paper boats that float".equals(
        ((TextView) next.findViewById(R.id.title)).getText().toString()));
  }

  private WatchHistoryActivity open() {
    // setup() takes the activity through create, start and resume; idling the main looper then
    // runs what those steps posted before the screen is returned.
    WatchHistoryActivity screen = Robolectric.buildActivity(WatchHistoryActivity.class,
        WatchHistoryActivity.createIntent(app)).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return screen;
  }

  private void addAccount(String user) {
    // The token is stored for the oauth2:email scope as the user name followed by "-token".
    Account account = new Account(user + "@example.com", "com.google");
    shadowOf(accountManager).addAccount(account);
    accountManager.setAuthToken(account, "oauth2:email", user + "-token");
  }

}

/*
 * Checks two parts of the watch page against the stub server: the comment section and the ad
 * overlay. WatchActivity serves the section's post dialog through onCreateDialog, so tapping the
 * comment box can sign bob in and open that dialog. The comment test pages through v1's comments,
 * posts one, and checks both the list and the server's feed, reading rows by building them with
 * getView. The ad test moves the overlay's progress by hand and watches the skip countdown and its
 * listener calls.
 */
package com.norderex.flashback4dot1.app.ui;

import static com.norderex.flashback4dot1.TestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.AccountSettings;
import com.norderex.flashback4dot1.app.AccountHelper;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.adapter.ListOutlineFactory;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.converter.http.HttpClients;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.model.Comment;
import com.norderex.flashback4dot1.core.model.VastAd;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.player.AdOverlayListener;
import com.norderex.flashback4dot1.stubs.DataApiServer;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WatchPageTest {
  private DataApiServer server;
  private GDataClient gdataClient;
  private WatchActivity activity;

  /** A watch screen that offers the comment section's post dialog (id 1000). */
  public static final class WatchActivity extends Activity {
    /**
     * Set by the test after the activity is built; it must be set before dialog 1000 is requested.
     */
    CommentSection section;

    @Override
    protected Dialog onCreateDialog(int id) {
      // Any other id gives no dialog.
      return id == 1000 ? section.createPostDialog() : null;
    }
  }

  @Before
  public void setUp() throws Exception {
    server = DataApiServer.start();
    System.setProperty("flashback.server", server.baseUrl());
    gdataClient = new GDataClient(Runnable::run, HttpClients.newHttpClient());
    activity = Robolectric.buildActivity(WatchActivity.class).setup().get();
  }

  @After public void tearDown() {
    server.stop();
  }

  @Test
  public void commentsPageAndPostAfterSignIn() throws Exception {
    AccountManager accountManager = AccountManager.get(activity);
    Account account = new Account("bob@example.com", "com.google");
    shadowOf(accountManager).addAccount(account);
    // Bob's account and a sign-in token are put in place before the section is built, so the tap
    // signs him in without a prompt.
    accountManager.setAuthToken(account, "oauth2:email", "bob-token");
    UserAuthorizer userAuthorizer = new UserAuthorizer(accountManager,
        PreferenceManager.getDefaultSharedPreferences(activity));
    ErrorHelper errorHelper = new ErrorHelper(activity);
    Analytics analytics = new Analytics();
    CommentSection section = CommentSection.create(activity,
        new AccountHelper(userAuthorizer, gdataClient, analytics, errorHelper),
        new AccountSettings(PreferenceManager.getDefaultSharedPreferences(activity)), analytics, gdataClient, errorHelper, 2, 10, 2,
        new ListOutlineFactory("Comment"), new ListOutlineFactory("Heading"));
    activity.section = section;

    // v1 has 5 comments: the first page shows 2, load more shows the next 2.
    section.setVideo(video("v1"));
    idle();
    List<Object> first = comments(section);
    assertEquals(2, first.size());
    // The load-more button is the visible button among the section's rows.
    View loadMore = visibleView(section, R.id.button);
    loadMore.performClick();
    idle();
    assertEquals(4, comments(section).size());
    // Loading more appends: the first two comments keep their places.
    assertEquals(first, comments(section).subList(0, 2));

    // A tap on the comment box signs bob in and opens the post dialog; posting puts the new
    // comment first in the list and on the server.
    visibleView(section, R.id.add_comment_edit_text).performClick();
    idle();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertNotNull(dialog);
    EditText text = (EditText) find(dialog.getWindow().getDecorView(), v -> v instanceof EditText);
    // The surrounding spaces check that the posted text is trimmed.
    text.setText("  Lovely crust!  ");
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
    List<Object> after = comments(section);
    assertEquals(5, after.size());
    assertEquals("Lovely crust!", ((Comment) after.get(0)).content);
    // The new comment comes first, and the earlier first page follows it unchanged, which gives 4
    // loaded plus 1 new, 5 in all.
    assertEquals(first, after.subList(1, 3));
    String feed = read(server.baseUrl() + "/feeds/api/videos/v1/comments");
    // The new comment comes before the existing comment text in the server's feed and carries
    // bob's name as author.
    assertTrue(feed, feed.indexOf("Lovely crust!") >= 0
        && feed.indexOf("Lovely crust!") < feed.indexOf("Trying rye next."));
    assertTrue(feed.contains("\"author\":\"bob\""));
  }

  private Video video(String id) {
    final Object[] result = new Object[1];
    // With the inline executor the callback has run before this returns; on an error the slot
    // holds the exception and the cast fails the test.
    gdataClient.requestPublicVideo(id, new AsyncCallback() {
      @Override public void onSuccess(Object request, Object video) {
        result[0] = video;
      }

      @Override public void onError(Object request, Exception e) {
        result[0] = e;
      }
    });
    return (Video) result[0];
  }

  private static void idle() {
    // Five passes, so tasks posted by tasks in an earlier pass run as well.
    for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idle();
  }

  /** The comments the section lists, in order. */
  private static List<Object> comments(CommentSection section) {
    List<Object> comments = new ArrayList<>();
    for (int i = 0; i < section.getCount(); i++) {
      if (section.getItem(i) instanceof Comment) comments.add(section.getItem(i));
    }
    return comments;
  }

  /** The view with the id among the section's rows, shown with all its parents. */
  private View visibleView(CommentSection section, int id) {
    ViewGroup parent = new FrameLayout(activity);
    for (int i = 0; i < section.getCount(); i++) {
      // Each row is built fresh; a row without the id gives null and is skipped.
      View view = section.getView(i, null, parent).findViewById(id);
      // Walks up from the view while each level is visible and returns only when it reaches the
      // row's root, so views under a hidden parent are passed over.
      for (View v = view; v != null && v.getVisibility() == View.VISIBLE; v = (View) v.getParent()) {
        if (v.getParent() == null) return view;
      }
    }
    throw new AssertionError("no view " + id);
  }

  private static String read(String url) throws Exception {
    try (Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8")) {
      // The "\A" delimiter makes the whole body a single token.
      return scanner.useDelimiter("\\A").next();
    }
  }

  @Test
  public void adOverlayCountsDownToSkip() {
    YouTubeAdOverlay overlay = new YouTubeAdOverlay(activity, new Analytics(), 40);
    final List<String> events = new ArrayList<>();
    overlay.setListener(new AdOverlayListener() {
      @Override public void onSkipEnabled() { events.add("enabled"); }

      @Override public void onSkip() { events.add("skip"); }
    });
    overlay.showAd(new VastAd.Builder().title("Bakery").adVideoId("ad1")
        .skipPingUris(Collections.singletonList(Uri.parse("http://127.0.0.1/skip"))).build());
    // The countdown starts at 5 s.
    TextView skip = (TextView) find(overlay, hasText("Skip ad in 5"));
    assertEquals(View.VISIBLE, overlay.getVisibility());

    overlay.updateProgress(2000, 30000);
    // Worked numbers: 2000 ms into a 30000 ms ad gives "Skip ad in 3" (5 − 2) and a remaining time
    // of 0:28.
    assertEquals("Skip ad in 3", skip.getText().toString());
    assertNotNull(find(overlay, hasText("Ad · 0:28")));
    ((View) skip.getParent()).performClick();
    // A click before the countdown ends tells the listener nothing.
    assertTrue(events.isEmpty());

    overlay.updateProgress(5000, 30000);
    // Both updates are past 5 s, yet "enabled" is reported once, and the later click reports
    // "skip".
    overlay.updateProgress(6000, 30000);
    assertEquals("Skip ad", skip.getText().toString());
    ((View) skip.getParent()).performClick();
    assertEquals(Arrays.asList("enabled", "skip"), events);
  }

  private static Predicate<View> hasText(String text) {
    return v -> v instanceof TextView && text.equals(((TextView) v).getText().toString());
  }

}

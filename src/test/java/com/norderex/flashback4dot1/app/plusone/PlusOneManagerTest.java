/*
 * Checks +1 for a video end to end: a manager is built for an account signed in through the
 * shadowed AccountManager, and its statuses are compared with the stub server's seed data. The
 * setup stores both tokens and the chosen account name before the manager is built, and both
 * executors run work inline, so the state the manager reports is already settled when each test
 * starts. One test reads the count, flips it through a PlusOneButton and checks the button, the
 * source and later subscribers. The other signs out and checks that every part of the manager goes
 * away.
 */
package com.norderex.flashback4dot1.app.plusone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import com.google.android.plus1.AccountState;
import com.google.android.plus1.ApiaryPlusOneApi;
import com.google.android.plus1.PlusOneObserver;
import com.google.android.plus1.PlusOneResult;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.utils.NetworkStatus;
import com.norderex.flashback4dot1.plus1.PlusOneButton;
import com.norderex.flashback4dot1.plus1.PlusOneHelper;
import com.norderex.flashback4dot1.stubs.DataApiServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** +1 of a video by the signed-in account, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class PlusOneManagerTest {
  /**
   * The signed-in account; its name is also the preference value the authorizer reads and the
   * account the button is initialized with.
   */
  private static final Account BOB = new Account("bob@example.com", "com.google");
  /** Alice and Carol +1'd it in the seed data. */
  private static final Video GLOW = new Video.Builder().id("v2").build();

  private DataApiServer server;
  private UserAuthorizer authorizer;
  private PlusOneManager manager;

  @Before
  public void signInBob() throws Exception {
    // Each test gets a fresh server, and its base URL goes into the system property before any
    // client is built.
    server = DataApiServer.start();
    System.setProperty("flashback.server", server.baseUrl());
    Context context = RuntimeEnvironment.getApplication();
    AccountManager accounts = AccountManager.get(context);
    shadowOf(accounts).addAccount(BOB);
    accounts.setAuthToken(BOB, "oauth2:email", "sign-in-token");
    // A token for the +1 scope as well as the sign-in scope, so the manager sees an authorized
    // account without any prompt.
    accounts.setAuthToken(BOB, ApiaryPlusOneApi.AUTH_SCOPE, "bob-token");
    SharedPreferences preferences =
        context.getSharedPreferences("plusone-test", Context.MODE_PRIVATE);
    // The account name is stored under the key the authorizer is given, so that BOB counts as the
    // signed-in user.
    preferences.edit().putString("user_account", BOB.name).apply();
    authorizer = new UserAuthorizer(accounts, preferences);
    manager = new PlusOneManager(context.getPackageName(), context.getPackageManager(), "dev-key",
        "client-id", accounts, Runnable::run, Runnable::run, authorizer);
    // Runs whatever the construction posted to the main looper, so isAvailable and isOptedIn
    // already hold their final values.
    idle();
  }

  @After
  public void stopServer() {
    System.clearProperty("flashback.server");
    server.stop();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void buttonShowsAndChangesTheStateOnTheServer() throws Exception {
    assertTrue(manager.isAvailable());
    assertTrue(manager.isOptedIn());
    Uri uri = PlusOneHelper.buildUri(GLOW);
    Recorder statuses = new Recorder();
    manager.loadStatuses(ImmutableSet.of(uri), statuses);
    // Seed data: not +1'd by bob, and a count of 2 for the two other accounts.
    assertEquals(ImmutableList.of(new PlusOneResult(uri, false, null, 2, null)), statuses.events);

    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    PlusOneButton button = new PlusOneButton(activity, null);
    button.initialize(activity, manager, new NetworkStatus(activity), BOB.name);
    button.setUri(uri);
    // The label is "+1" followed by the count from the same result.
    assertEquals("+1 2", button.getText().toString());
    assertFalse(button.isSelected());

    // AsyncTask work now runs inline, so a click's request has finished by the time idle()
    // delivers its result on the main looper.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    button.performClick();
    idle();
    // Worked count: the seeded 2 plus bob's +1 gives 3, and the button shows as selected.
    assertEquals("+1 3", button.getText().toString());
    assertTrue(button.isSelected());
    PlusOneResult plusOned = new PlusOneResult(uri, true, null, 3, null);
    assertEquals(ImmutableMap.of(uri, plusOned),
        manager.getSource().getResults(ImmutableSet.of(uri)));
    // The controller's store has the change too, for every later subscriber.
    Recorder later = new Recorder();
    manager.loadStatuses(ImmutableSet.of(uri), later);
    assertEquals(plusOned, later.events.get(0));

    // A second click takes the +1 back: 3 becomes 2 and the button is no longer selected.
    button.performClick();
    idle();
    assertEquals("+1 2", button.getText().toString());
    assertFalse(button.isSelected());
  }

  @Test
  public void signOutTakesPlusOneAway() {
    assertTrue(manager.isAvailable());
    // With no signed-in account, the manager hands out a null controller and source rather than
    // stale ones.
    authorizer.signOut();
    assertFalse(manager.isAvailable());
    assertFalse(manager.isOptedIn());
    assertNull(manager.getController());
    assertNull(manager.getSource());
  }

  /** Records every result, account and error it is told, in order. */
  private static final class Recorder implements PlusOneObserver {
    /**
     * A mixed list, so a single assertion checks both the order of the calls and their kinds.
     */
    final List<Object> events = new ArrayList<>();

    @Override
    public void onResult(PlusOneResult result) {
      events.add(result);
    }

    @Override
    public void onAccount(AccountState account) {
      events.add(account);
    }

    @Override
    public void onError(Exception e) {
      events.add(e);
    }
  }
}

/*
 * Robolectric tests of UserAuthorizer against a shadowed AccountManager that holds one Google
 * account with a stored token, plus a private SharedPreferences file. Recorder is registered as
 * the state listener, as the per-request listener and as the sign-out listener. It writes each
 * callback as a string, so the tests can assert the order of events. ListeningActivity records how
 * account-chooser flows end. Token requests finish through work posted to the main looper, so a
 * test idles that looper before it reads any results.
 */
package com.norderex.flashback4dot1.core.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import com.norderex.flashback4dot1.core.model.UserAuth;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UserAuthorizerTest {
  private AccountManager accountManager;
  private SharedPreferences preferences;
  private UserAuthorizer authorizer;
  private ListeningActivity activity;
  /**
   * Hears every change of sign-in state broadcast by the authorizer.
   */
  private final Recorder state = new Recorder();
  /**
   * Hears only the outcome of each authenticate call it is passed to.
   */
  private final Recorder request = new Recorder();

  /** Writes down every callback it gets. */
  static final class Recorder implements UserAuthListener, SignOutListener {
    final List<String> events = new ArrayList<>();
    /**
     * Holds the last value received, so a later callback overwrites an earlier one.
     */
    UserAuth userAuth;
    Exception error;

    @Override public void onAuthenticated(UserAuth userAuth) {
      this.userAuth = userAuth;
      events.add("authenticated");
    }

    @Override public void onNotAuthenticated() {
      events.add("not authenticated");
    }

    @Override public void onAuthError(String accountName, Exception exception) {
      error = exception;
      // The account name is part of the event text, so a test can tell which account's request
      // failed.
      events.add("error " + accountName);
    }

    @Override public void onSignOut() {
      events.add("sign out");
    }
  }

  /** A screen that hears how its sign-ins end. */
  public static final class ListeningActivity extends Activity implements AuthListener {
    final List<String> events = new ArrayList<>();

    @Override public void onAuthorized(Activity activity, UserAuth userAuth) {
      events.add("authorized");
    }

    @Override public void onAuthCancelled() {
      events.add("cancelled");
    }
  }

  @Before
  public void setUp() {
    Context context = RuntimeEnvironment.getApplication();
    accountManager = AccountManager.get(context);
    Account account = new Account("ann@example.com", "com.google");
    shadowOf(accountManager).addAccount(account);
    // The token is stored ahead of time under the authorizer's token type, so a request for this
    // account can be answered from the store.
    accountManager.setAuthToken(account, UserAuthorizer.AUTH_TOKEN_TYPE, "token-1");
    preferences = context.getSharedPreferences("auth-test", Context.MODE_PRIVATE);
    authorizer = new UserAuthorizer(accountManager, preferences);
    // setup() takes the activity through create, start and resume, so the authorizer can start the
    // chooser for a result from it.
    activity = Robolectric.buildActivity(ListeningActivity.class).setup().get();
  }

  private void signIn() {
    authorizer.addUserAuthListener(state);
    authorizer.authenticate(activity, request);
    // Runs the work queued on the main thread, so every callback has arrived by the time this
    // returns.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void signInTellsListenersWithTheToken() {
    signIn();
    assertEquals("token-1", request.userAuth.authToken);
    assertEquals("ann@example.com", request.userAuth.account);
    // The state listener first hears "not authenticated" and only then "authenticated", once the
    // token arrives.
    assertEquals(List.of("not authenticated", "authenticated"), state.events);
    assertEquals("token-1", state.userAuth.authToken);
    assertTrue(authorizer.isSignedIn());
    // The chosen account is kept under "user_account"; the failure test writes that key itself to
    // choose an account without the chooser.
    assertEquals("ann@example.com", preferences.getString("user_account", null));
  }

  @Test
  public void chooserPicksOneOfSeveralAccountsOrIsCancelled() {
    // With two accounts the authorizer cannot pick one alone, so authenticate starts the chooser
    // instead of asking for a token.
    shadowOf(accountManager).addAccount(new Account("bob@example.com", "com.google"));
    authorizer.addListener(activity);

    authorizer.authenticate(activity, request);
    ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(UserAuthorizer.REQUEST_CHOOSE_ACCOUNT, chooser.requestCode);
    // A true return means the authorizer claimed this request code. A cancel is reported as "not
    // authenticated" to the request and as "cancelled" to the activity.
    assertTrue(authorizer.onActivityResult(
        activity, chooser.requestCode, Activity.RESULT_CANCELED, null));
    assertEquals(List.of("not authenticated"), request.events);
    assertEquals(List.of("cancelled"), activity.events);

    authorizer.authenticate(activity, request);
    // A RESULT_OK result names the chosen account through KEY_ACCOUNT_NAME, and the token for that
    // account is then fetched.
    authorizer.onActivityResult(activity, UserAuthorizer.REQUEST_CHOOSE_ACCOUNT, Activity.RESULT_OK,
        new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "ann@example.com"));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("token-1", request.userAuth.authToken);
    assertEquals(List.of("cancelled", "authorized"), activity.events);
    // A request code the authorizer did not start returns false, which leaves the result to the
    // caller.
    assertFalse(authorizer.onActivityResult(activity, 1, Activity.RESULT_OK, null));
  }

  @Test
  public void signOutTellsSignOutAndStateListeners() {
    // The sign-out listener is registered before sign-in, and its events share the state
    // Recorder's list.
    authorizer.addSignOutListener(state);
    signIn();
    // The sign-in events are cleared, so only the sign-out order is checked.
    state.events.clear();
    authorizer.signOut();
    // Sign-out listeners are told before state listeners hear "not authenticated".
    assertEquals(List.of("sign out", "not authenticated"), state.events);
    assertFalse(authorizer.isSignedIn());
  }

  @Test
  public void failedTokenRequestReachesTheErrorCallback() {
    // An account with no token and no authenticator: the account manager fails the request.
    shadowOf(accountManager).addAccount(new Account("bob@example.com", "com.google"));
    preferences.edit().putString("user_account", "bob@example.com").apply();

    // The overload without an activity works from the account stored in the preferences; here that
    // is bob, who has no token.
    authorizer.authenticate(request);
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(List.of("error bob@example.com"), request.events);
    // The failure reaches only onAuthError, with no "not authenticated" before it, and keeps the
    // AccountManager's exception type.
    assertTrue(request.error instanceof AuthenticatorException);
  }
}

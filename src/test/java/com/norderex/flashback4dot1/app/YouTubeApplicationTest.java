/*
 * Checks the application's object slots and its sign-in flow against a fresh fake data server for
 * each test, whose base URL is published through flashback.server before the application's
 * services are used. A shared listener records each sign-in outcome as a string in events. The
 * tests compare that list after waiting for the app's worker threads through TestSupport.waitFor.
 * Accounts are seeded straight into the shadow account manager with an email-scope token.
 */
package com.norderex.flashback4dot1.app;

import static com.norderex.flashback4dot1.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.ui.CreateUsernameDialog;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.UserAuthListener;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.stubs.DataApiServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = YouTubeApplication.class)
public class YouTubeApplicationTest {
  private DataApiServer server;
  private YouTubeApplication app;
  /**
   * JUnit creates a new instance for each test, so every test starts with an empty list.
   */
  private final List<String> events = new ArrayList<>();

  /** Writes down how the sign-in ends. */
  private final UserAuthListener listener = new UserAuthListener() {
    @Override public void onAuthenticated(UserAuth userAuth) {
      events.add("authenticated " + userAuth.username);
    }

    @Override public void onNotAuthenticated() {
      events.add("not authenticated");
    }

    @Override public void onAuthError(String accountName, Exception exception) {
      events.add("error " + exception);
    }
  };

  @Before
  public void startServer() throws Exception {
    server = DataApiServer.start();
    System.setProperty("flashback.server", server.baseUrl());
    app = (YouTubeApplication) RuntimeEnvironment.getApplication();
  }

  @After
  public void stopServer() {
    // Cleared so that later tests do not pick up the address of this test's stopped server.
    System.clearProperty("flashback.server");
    server.stop();
  }

  private void addAccount(String name, String token) {
    AccountManager accounts = AccountManager.get(app);
    Account account = new Account(name, "com.google");
    shadowOf(accounts).addAccount(account);
    accounts.setAuthToken(account, "oauth2:email", token);
  }

  private void signInThroughTheGate(Activity activity) throws InterruptedException {
    app.getAccountHelper().authenticate(activity, listener,
        R.string.create_username_to_post_comment_message, null);
    // Waits for either outcome, because an account without a username ends in a dialog rather than
    // a listener event.
    waitFor(() -> !events.isEmpty() || ShadowDialog.getLatestDialog() != null);
  }

  @Test
  public void handsOutOneObjectPerSlot() {
    List<Supplier<Object>> slots = List.of(app::getAnalytics, app::getErrorHelper,
        app::getGDataClient, app::getImageClient, app::getMusicClient, app::getUserAuthorizer,
        app::getNetworkStatus, app::getPlatformUtil, app::getPrefetcher, app::getTypefaceProvider,
        app::getConfig, app::getPreferences, app::getAppPreferences, app::getAccountHelper,
        app::getUserSettings, app::getAccountSettings, app::getThirdPartyAccountStore,
        app::getPlaylistManager, app::getPlusOneClient, app::getVideoLoader,
        app::getPlayerSettings, app::getAdTrackingCallbacks, app::getPlaybackClient,
        app::getStatsReporter, app::getAdStatsReporter, app::getRemoteRegistry,
        app::getScreenPairingService, app::getPairingManager, app::getSsdpConnector,
        app::getSearchSuggestions);
    for (Supplier<Object> slot : slots) {
      // Two calls to the same getter must return the identical instance, meaning each slot is
      // built once and kept.
      assertSame(slot.get(), slot.get());
    }
  }

  @Test
  public void servicesReachTheServerAndHearTheOneSignIn() throws Exception {
    List<Object> videos = new ArrayList<>();
    app.getGDataClient().requestPublicVideo("v1", new AsyncCallback() {
      @Override public void onSuccess(Object request, Object result) {
        videos.add(((Video) result).title);
      }

      @Override public void onError(Object request, Exception exception) {
        videos.add(exception);
      }
    });
    waitFor(() -> !videos.isEmpty());
    // A String means onSuccess ran with a Video; onError would have stored the exception itself.
    assertTrue(videos.get(0) instanceof String);

    addAccount("alice@example.com", "alice-token");
    // +1 stays unavailable while an account merely exists and nobody has signed in.
    assertFalse(app.getPlusOneClient().isAvailable());
    signInThroughTheGate(Robolectric.buildActivity(Activity.class).setup().get());
    // The gate read the channel username from the server; +1 heard the same sign-in.
    assertEquals(List.of("authenticated alice"), events);
    assertTrue(app.getPlusOneClient().isAvailable());

    // Signing out through the authorizer also switches +1 off, so the two share one sign-in state.
    app.getUserAuthorizer().signOut();
    assertFalse(app.getPlusOneClient().isAvailable());
  }

  @Test
  public void anAccountWithoutAUsernameIsAskedForOne() throws Exception {
    addAccount("dave.dunn@example.com", "dave-token");
    signInThroughTheGate(Robolectric.buildActivity(Activity.class).setup().get());
    // The username step keeps the flow open, so no outcome is recorded while the dialog is up.
    assertTrue(events.isEmpty());
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog instanceof CreateUsernameDialog);

    // Cancelling the dialog ends the flow as not authenticated.
    dialog.cancel();
    waitFor(() -> !events.isEmpty());
    assertEquals(List.of("not authenticated"), events);
  }
}

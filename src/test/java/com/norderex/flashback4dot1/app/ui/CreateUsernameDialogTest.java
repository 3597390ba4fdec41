/*
 * Checks CreateUsernameDialog against the stub server, with this test class acting as the
 * UsernameCallback. The setup shows the dialog for an account whose email points to a taken name
 * and lets the main looper settle, so the first suggestion is already checked. Typed names are
 * checked only after 500 ms of simulated quiet, while an invalid name is rejected at once. OK
 * creates the name, which is then confirmed by reading the profile back, and cancel only reports
 * cancellation.
 */
package com.norderex.flashback4dot1.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.UsernameCallback;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.converter.http.HttpClients;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.model.UserProfile;
import com.norderex.flashback4dot1.stubs.DataApiServer;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The create-username dialog against the replacement server, where "alice" and "bob" are taken. */
@RunWith(RobolectricTestRunner.class)
public class CreateUsernameDialogTest implements UsernameCallback {
  /** An account without a username, whose email suggests the taken name "alice". */
  private static final UserAuth NEW_ACCOUNT =
      new UserAuth("alice@example.com", "", "dave-token", "Bearer");

  private DataApiServer server;
  private GDataClient gdataClient;
  private CreateUsernameDialog dialog;
  /**
   * Set by onUsernameCreated; it stays null unless creation succeeds.
   */
  private UserAuth created;
  private boolean cancelled;

  @Before
  public void showDialog() throws Exception {
    server = DataApiServer.start();
    System.setProperty("flashback.server", server.baseUrl());
    gdataClient = new GDataClient(Runnable::run, HttpClients.newHttpClient());
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    dialog = new CreateUsernameDialog(activity, gdataClient, new Analytics(), NEW_ACCOUNT,
        R.string.username_is_available, this, new ErrorHelper(activity));
    dialog.show();
    // Runs the tasks due now, so the suggestion lookup and its availability check finish before
    // each test.
    idle(0);
  }

  @After
  public void stopServer() {
    System.clearProperty("flashback.server");
    server.stop();
  }

  @Test
  public void typedNamesAreCheckedAfterAPause() {
    // The email's name is taken: the server's first suggestion is filled in, and it is free.
    assertEquals("alice1", dialog.usernameField.getText().toString());
    assertTrue(dialog.usernameField.isEnabled());
    assertTrue(okButton().isEnabled());
    assertEquals("alice1 is available", dialog.statusText.getText().toString());

    type("bob");
    // While the check is pending, OK is disabled and the loading bar shows.
    assertFalse(okButton().isEnabled());
    assertEquals(View.VISIBLE, dialog.loadingBar.getVisibility());
    // At 499 ms the check has not run yet; one more millisecond reaches the 500 ms pause and gets
    // bob's result.
    idle(499);
    assertEquals(View.VISIBLE, dialog.loadingBar.getVisibility());
    idle(1);
    assertEquals("bob is taken", dialog.statusText.getText().toString());
    assertFalse(okButton().isEnabled());
    assertEquals(View.GONE, dialog.loadingBar.getVisibility());

    type("newname");
    idle(500);
    assertEquals("newname is available", dialog.statusText.getText().toString());
    assertTrue(okButton().isEnabled());

    // A name with a space is refused at once with the invalid-name message, without waiting for
    // the pause.
    type("new name");
    assertEquals(dialog.getContext().getString(R.string.create_username_invalid_username_message),
        dialog.statusText.getText().toString());
    assertFalse(okButton().isEnabled());
  }

  @Test
  public void okCreatesTheNameOnTheServer() throws Exception {
    type("zoe");
    idle(500);
    okButton().performClick();
    idle(0);

    // The returned auth keeps the account and token and adds the new name, and the dialog closes
    // without cancelling.
    assertEquals("zoe", created.username);
    assertEquals(NEW_ACCOUNT.account, created.account);
    assertEquals(NEW_ACCOUNT.authToken, created.authToken);
    assertFalse(dialog.isShowing());
    assertFalse(cancelled);
    final UserProfile[] profile = new UserProfile[1];
    // GDataClient's executor is inline, so profile[0] is already filled when the assertion below
    // runs.
    gdataClient.requestUserProfile(created, new AsyncCallback() {
      @Override
      public void onSuccess(Object request, Object result) {
        profile[0] = (UserProfile) result;
      }

      @Override
      public void onError(Object request, Exception exception) {
        throw new AssertionError(exception);
      }
    });
    assertEquals("zoe", profile[0].username);
  }

  @Test
  public void cancellingTellsTheCallback() {
    dialog.cancel();
    idle(0);
    assertTrue(cancelled);
    assertNull(created);
  }

  private void type(String text) {
    dialog.usernameField.setText(text);
  }

  private void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  private View okButton() {
    return dialog.getButton(AlertDialog.BUTTON_POSITIVE);
  }

  @Override
  public void onUsernameCreated(UserAuth userAuth) {
    created = userAuth;
  }

  @Override
  public void onUsernameError(String account, Exception exception) {
    // Any creation error fails the test.
    throw new AssertionError(exception);
  }

  @Override
  public void onCancelled() {
    cancelled = true;
  }
}

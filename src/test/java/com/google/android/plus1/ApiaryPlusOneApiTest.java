/*
 * Robolectric tests of ApiaryPlusOneApi against a DataApiServer stub. Before each test, the stub
 * server starts, the flashback.server system property points at it, and two accounts with tokens
 * for ApiaryPlusOneApi.AUTH_SCOPE are added to the shadow AccountManager. One test checks that a
 * +1 reaches the server, that applying it to a controller's store updates what later subscribers
 * get, and what other readers see. The other test checks that account observers get the account
 * state, or PlusOneAuthException once the token is invalidated.
 */
package com.google.android.plus1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.net.Uri;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.norderex.flashback4dot1.stubs.DataApiServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The +1 controller's cache and observers over ApiaryPlusOneApi against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ApiaryPlusOneApiTest {
  private static final Uri GLOW = Uri.parse("http://example.com/watch?v=v2");
  private static final Account BOB = new Account("bob@example.com", "com.google");
  private static final Account ALICE = new Account("alice@example.com", "com.google");

  private DataApiServer server;
  private AccountManager accounts;

  @Before
  public void startServer() throws Exception {
    server = DataApiServer.start();
    // The property is cleared in stopServer, so no later test runs against a stopped server.
    System.setProperty("flashback.server", server.baseUrl());
    accounts = AccountManager.get(RuntimeEnvironment.getApplication());
    for (Account account : ImmutableList.of(BOB, ALICE)) {
      shadowOf(accounts).addAccount(account);
    }
    // Tokens are registered for the exact scope the api asks for; invalidating one later is how
    // the second test forces an auth failure.
    accounts.setAuthToken(BOB, ApiaryPlusOneApi.AUTH_SCOPE, "bob-token");
    accounts.setAuthToken(ALICE, ApiaryPlusOneApi.AUTH_SCOPE, "alice-token");
  }

  @After
  public void stopServer() {
    System.clearProperty("flashback.server");
    server.stop();
  }

  private ApiaryPlusOneApi api(Account account) {
    // Each call builds a new api for the account, with fixed key and client id suppliers.
    return new ApiaryPlusOneApi(accounts, account, () -> "dev-key",
        RuntimeEnvironment.getApplication().getPackageManager(), "com.norderex.flashback4dot1",
        () -> "client-id");
  }

  private static PlusOneController controller(PlusOneSource source) {
    // Both executors run tasks on the calling thread, so events are recorded by the time subscribe
    // returns.
    return new PlusOneController(source, new MemoryPlusOneStore(), Runnable::run, Runnable::run);
  }

  @Test
  public void plusOneReachesTheServerAndTheCache() throws Exception {
    ApiaryPlusOneApi bob = api(BOB);
    PlusOneController controller = controller(bob);
    Recorder observer = new Recorder();
    controller.subscribe(ImmutableSet.of(GLOW), observer);
    // Alice and Carol +1'd it in the seed data.
    assertEquals(ImmutableList.of(new PlusOneResult(GLOW, false, null, 2, null)), observer.events);

    StoreOperation plusOne = new StoreOperation(GLOW, true);
    PlusOneResult after = new PlusOneResult(GLOW, true, null, 3, null);
    // The write returns the new state: plusOned true and a count of 3.
    assertEquals(after, bob.write(plusOne));
    // Applying the operation through the callback is what lets the later subscriber get the count
    // of 3 from the controller.
    controller.getCallback().onOperation(plusOne);
    Recorder later = new Recorder();
    controller.subscribe(ImmutableSet.of(GLOW), later);
    // The later subscriber gets exactly one event: the updated result.
    assertEquals(ImmutableList.of(after), later.events);

    // Other readers see the new count; only Bob's own state says he +1'd it.
    assertEquals(ImmutableMap.of(GLOW, after), bob.getResults(ImmutableSet.of(GLOW)));
    // With a null account the count is 3, but plusOned is false.
    assertEquals(ImmutableMap.of(GLOW, new PlusOneResult(GLOW, false, null, 3, null)),
        api(null).getResults(ImmutableSet.of(GLOW)));
    // The other account's undo drops the count from 3 to 2 and reports plusOned false.
    assertEquals(new PlusOneResult(GLOW, false, null, 2, null),
        api(ALICE).write(new StoreOperation(GLOW, false)));
  }

  @Test
  public void accountObserversGetTheStateOrAnAuthError() {
    Recorder observer = new Recorder();
    controller(api(BOB)).subscribeAccount(observer);
    // The first event is cast, so an error event here fails with ClassCastException rather than a
    // failed assertion.
    AccountState bob = (AccountState) observer.events.get(0);
    assertTrue(bob.optedIn);
    assertEquals("Bob Baker", bob.displayName);

    // Without a token for the account the observer gets the exception that resolve() handles.
    accounts.invalidateAuthToken("com.google", "bob-token");
    Recorder failing = new Recorder();
    controller(api(BOB)).subscribeAccount(failing);
    // The failure arrives through onError as the first event, in place of an AccountState.
    assertTrue(failing.events.get(0) instanceof ApiaryPlusOneApi.PlusOneAuthException);
  }

  /** Records every result, account and error it is told, in order. */
  private static final class Recorder implements PlusOneObserver {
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

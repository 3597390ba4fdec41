/*
 * Tests CombinedPlusOneStore and PlusOneController with in-memory parts. The first test fills two
 * MemoryPlusOneStores with overlapping entries. It checks that reads prefer the first store and
 * fall back to the second, and that writes of results, account and items go to both. The second
 * test drives a controller over FakeSource with synchronous executors. It checks the order in
 * which observers get cached results, fetched results, account state and errors.
 */
package com.google.android.plus1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.net.Uri;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The combined store's read and write rule, and the controller delivering through the stores.
 */
@RunWith(RobolectricTestRunner.class)
public class PlusOneStoresTest {
  private static final Uri A = Uri.parse("http://example.com/a");
  private static final Uri B = Uri.parse("http://example.com/b");
  private static final Uri C = Uri.parse("http://example.com/c");

  @Test
  public void combinedStoreReadsThroughToSecondAndWritesToBoth() throws Exception {
    MemoryPlusOneStore first = new MemoryPlusOneStore();
    MemoryPlusOneStore second = new MemoryPlusOneStore();
    // A is in both stores with opposite plusOned values, so the result shows which store wins.
    PlusOneResult firstA = new PlusOneResult(A, true, null);
    PlusOneResult secondB = new PlusOneResult(B, false, null, 3, null);
    AccountState account = new AccountState(true, "Ann", null);
    first.putResult(A, firstA);
    second.putResult(A, new PlusOneResult(A, false, null));
    second.putResult(B, secondB);
    second.putAccount(account);
    CombinedPlusOneStore combined = new CombinedPlusOneStore(first, second);

    // The first store wins for A; B and the account come from the second.
    assertEquals(ImmutableMap.of(A, firstA, B, secondB),
        combined.getResults(ImmutableSet.of(A, B, C)));
    assertEquals(ImmutableMap.of(A, firstA, B, secondB), combined.getAllResults());
    assertSame(secondB, combined.getResult(B));
    assertSame(account, combined.getAccount());

    PlusOneResult c = new PlusOneResult(C, true, null);
    AccountState other = new AccountState(false, "Bob", "http://example.com/bob.png");
    combined.putResult(C, c);
    combined.putAccount(other);
    combined.setItems(ImmutableList.of("item"));
    // assertSame shows that both stores hold the very objects written through the combined store.
    for (PlusOneStore store : ImmutableList.of(first, second)) {
      assertSame(c, store.getResult(C));
      assertSame(other, store.getAccount());
      assertEquals(ImmutableList.of("item"), store.getItems());
    }
  }

  @Test
  public void controllerDeliversCachedAndFetchedResultsAccountAndErrors() throws Exception {
    FakeSource source = new FakeSource();
    PlusOneResult cachedA = new PlusOneResult(A, false, null);
    PlusOneResult fetchedA = new PlusOneResult(A, true, null, 42, "label");
    source.results.put(A, fetchedA);
    source.account = new AccountState(true, "Ann", null);
    // Synchronous executors make every delivery happen inside subscribe or subscribeAccount.
    PlusOneController controller =
        new PlusOneController(source, new MemoryPlusOneStore(), Runnable::run, Runnable::run);
    // store can be reached directly because the test is in the controller's package. The cached
    // entry has to be in place before subscribing.
    controller.store.putResult(A, cachedA);

    // The cached result arrives at once, the fetched one after it.
    Recorder observer = new Recorder();
    controller.subscribe(ImmutableSet.of(A), observer);
    // The cache comes first, then the fetch: cachedA with plusOned false, then fetchedA with a
    // count of 42.
    assertEquals(ImmutableList.of(cachedA, fetchedA), observer.events);

    Recorder accountObserver = new Recorder();
    controller.subscribeAccount(accountObserver);
    // The account observer gets exactly the source's AccountState and nothing else.
    assertEquals(ImmutableList.of(source.account), accountObserver.events);

    // From here on, both getResults and getAccount throw.
    source.failure = new PlusOneException("server down");
    Recorder failing = new Recorder();
    controller.subscribe(ImmutableSet.of(B), failing);
    // Nothing is cached for B, so the error is the only event.
    assertEquals(ImmutableList.of(source.failure), failing.events);
  }

  /** A source with fixed answers that throws failure once it is set. */
  private static final class FakeSource implements PlusOneSource {
    final Map results = new HashMap();
    AccountState account;
    PlusOneException failure;

    @Override
    public PlusOneResult write(StoreOperation operation) {
      // No test here writes; a call would fail at once.
      throw new UnsupportedOperationException();
    }

    @Override
    public Map getResults(Set<Uri> uris) throws PlusOneException {
      if (failure != null) {
        throw failure;
      }
      // Copying before retainAll leaves results untouched. Asking for B when only A is stored
      // gives an empty map.
      Map found = new HashMap(results);
      found.keySet().retainAll(uris);
      return found;
    }

    @Override
    public AccountState getAccount() throws PlusOneException {
      if (failure != null) {
        throw failure;
      }
      return account;
    }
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

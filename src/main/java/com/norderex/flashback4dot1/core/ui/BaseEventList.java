/*
 * Drives paged loading for a list. load sends a batch of requests; each answer appends accepted
 * items to events and the adapter and queues that feed's next page. The list's scrolling or retry
 * then sends the queued pages as the next batch. Requests move between inFlight and nextRequests,
 * and a batch finishes only when inFlight is empty, which is when the status is shown. A
 * generation stamp in each batch's callback lets stop and clear discard late answers.
 */
package com.norderex.flashback4dot1.core.ui;

import android.app.Activity;

import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.adapter.EventAdapter;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.async.AsyncRequestQueue;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.model.Page;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.utils.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Loads feed pages into a CustomListView's adapter, the next one when the list ends. */
public class BaseEventList implements CustomListView.PagingListener {
  /** The activity whose UI thread gets the results; they are dropped once it finishes. */
  protected final Activity callbackListener;
  protected final CustomListView listView;
  /** The accepted items loaded so far, in order. */
  protected final List events = new ArrayList();
  private final EventAdapter adapter;
  private final AsyncRequestQueue requestQueue;
  private final ErrorHelper errorHelper;
  /** Sent and not answered yet. */
  private final List<GDataRequest> inFlight = new ArrayList<GDataRequest>();
  /** The next pages, and failed pages to ask for again. */
  private final List<GDataRequest> nextRequests = new ArrayList<GDataRequest>();
  /** Bumped by stop() and clear(), so answers to requests sent before are dropped. */
  private int generation;
  private UserAuth userAuth;
  /** Set when a page of the last batch failed; null otherwise. */
  private String errorMessage;
  /**
   * Set after the first batch that ends without error, so onLoaded fires once per load even when
   * that takes a retry.
   */
  private boolean loaded;

  public BaseEventList(Activity activity, CustomListView listView, EventAdapter adapter,
      AsyncRequestQueue requestQueue, ErrorHelper errorHelper) {
    this.callbackListener = Preconditions.checkNotNull(activity, "activity may not be null");
    this.listView = Preconditions.checkNotNull(listView, "listView may not be null");
    this.adapter = Preconditions.checkNotNull(adapter, "adapter may not be null");
    this.requestQueue = Preconditions.checkNotNull(requestQueue, "requestQueue may not be null");
    this.errorHelper = Preconditions.checkNotNull(errorHelper, "errorHelper may not be null");
    listView.setAdapter(adapter);
    listView.setPagingListener(this);
  }

  /** Empties the list, which then shows progress until load() brings the first pages. */
  public void initialize() {
    clear();
    listView.showLoading();
  }

  /** Replaces the items with the first page of each request; the requests' auth is kept. */
  public void load(GDataRequest[] requests) {
    clear();
    // All requests are taken to share the first one's auth. An empty array sends nothing, so the
    // list keeps showing loading and no later hook runs.
    userAuth = requests.length > 0 ? requests[0].userAuth : null;
    loaded = false;
    onLoadStarted();
    send(Arrays.asList(requests));
  }

  /** Drops the answers to the requests sent; those pages can be asked for again. */
  public void stop() {
    generation++;
    if (!inFlight.isEmpty()) {
      // Put at the front so the interrupted pages are asked for before any next pages queued
      // earlier.
      nextRequests.addAll(0, inFlight);
      inFlight.clear();
      showStatus();
    }
  }

  public void clear() {
    // Bumping the generation makes answers already on their way carry a stale stamp, so they are
    // dropped.
    generation++;
    inFlight.clear();
    nextRequests.clear();
    errorMessage = null;
    events.clear();
    adapter.clear();
    listView.hideStatus();
  }

  public int getItemCount() {
    return events.size();
  }

  /** The auth of the requests last given to load(); null for public feeds. */
  public UserAuth getUserAuth() {
    return userAuth;
  }

  /** Whether a loaded item is shown; every item is by default. */
  public boolean accept(Object item) {
    return true;
  }

  /** At the end of the list the list is asked for the next page, unless a page failed. */
  @Override
  public void onScrolled(CustomListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
    // A failed page blocks automatic paging, so scrolling does not retry in a loop; retrying is
    // left to loadNextPage. For example, 10 items with 3 visible from index 7 reaches the end.
    if (errorMessage == null && totalItemCount > 0
        && firstVisibleItem + visibleItemCount >= totalItemCount) {
      view.loadNextPage();
    }
  }

  /** Asks for the next pages (and pages that failed) when nothing is loading. */
  @Override
  public void onNextPageRequested() {
    // Only one batch is in flight at a time. The queue is copied and emptied first, so pages
    // queued by this batch's answers form the following batch.
    if (inFlight.isEmpty() && !nextRequests.isEmpty()) {
      List<GDataRequest> requests = new ArrayList<GDataRequest>(nextRequests);
      nextRequests.clear();
      send(requests);
    }
  }

  private void send(List<GDataRequest> requests) {
    // Cleared so a retry batch starts without the old error; a failure in this batch sets it
    // again.
    errorMessage = null;
    listView.showLoading();
    inFlight.addAll(requests);
    AsyncCallback callback =
        AsyncCallbacks.forActivity(callbackListener, new PageCallback(generation));
    for (GDataRequest request : requests) {
      requestQueue.request(request, callback);
    }
  }

  /** Adds the page's accepted items and keeps its next page; an empty page ends the feed. */
  public void onPageLoaded(GDataRequest request, Page page) {
    List accepted = new ArrayList();
    for (Object entry : page.entries) {
      if (accept(entry)) {
        accepted.add(entry);
      }
    }
    // An empty page ends its feed even if it names a next page. A page whose items are all
    // rejected still continues.
    if (!page.entries.isEmpty() && page.nextUri != null) {
      nextRequests.add(GDataRequest.withUri(page.nextUri, request));
    }
    events.addAll(accepted);
    for (Object item : accepted) {
      adapter.add(item);
    }
    onDataLoaded(request, accepted);
    requestDone();
  }

  /** Keeps the failed page to be asked for again through the list's retry. */
  public void onError(GDataRequest request, Exception exception) {
    // The failed request itself is re-queued, so a retry asks for the same page, not the next one.
    nextRequests.add(request);
    errorMessage = errorHelper.errorMessage(exception);
    requestDone();
  }

  /** A load() is starting. */
  protected void onLoadStarted() {
  }

  /** The accepted items of a page were added. */
  protected void onDataLoaded(GDataRequest request, List items) {
  }

  /** Every page asked for has been answered. */
  protected void onLoadEnded() {
  }

  /** The first pages of a load() have all come. */
  protected void onLoaded() {
  }

  private void requestDone() {
    // No hook or status runs until every request of the batch is answered; with two feeds, the
    // status updates once after both.
    if (!inFlight.isEmpty()) {
      return;
    }
    onLoadEnded();
    showStatus();
    if (errorMessage == null && !loaded) {
      loaded = true;
      onLoaded();
    }
  }

  private void showStatus() {
    // An error wins over everything, so retry shows even when other pages loaded; then more pages,
    // then empty, otherwise nothing.
    if (errorMessage != null) {
      listView.showRetry(errorMessage);
    } else if (!nextRequests.isEmpty()) {
      listView.showLoadMore();
    } else if (events.isEmpty()) {
      listView.showEmpty();
    } else {
      listView.hideStatus();
    }
  }

  /** Hands the answers of one batch to the hooks, unless stop() or clear() came since. */
  private final class PageCallback implements AsyncCallback {
    private final int sentIn;

    PageCallback(int generation) {
      sentIn = generation;
    }

    @Override
    public void onSuccess(Object request, Object result) {
      // Both checks are needed: the generation drops answers from before stop or clear, and
      // removal from inFlight ignores a request that is no longer waiting.
      if (sentIn == generation && inFlight.remove(request)) {
        onPageLoaded((GDataRequest) request, (Page) result);
      }
    }

    @Override
    public void onError(Object request, Exception exception) {
      if (sentIn == generation && inFlight.remove(request)) {
        BaseEventList.this.onError((GDataRequest) request, exception);
      }
    }
  }
}

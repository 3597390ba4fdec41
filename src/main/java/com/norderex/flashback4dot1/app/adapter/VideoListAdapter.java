/*
 * Keeps a feed's entries and shows them through a content adapter that mirrors every entry, while
 * getCount limits the list to the first "shown" entries. A load sends first pages one after
 * another through the request queue. Each answer comes to onPageLoaded, which appends entries up
 * to maxSize, remembers the feed's next page and sends the next request needed. loadMore raises
 * "shown" and fetches a page only when loaded entries run short. The listener hears loading,
 * loaded, empty and error events, and asks from getView when to load more.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.adapter.DataSource;
import com.norderex.flashback4dot1.core.adapter.EventAdapter;
import com.norderex.flashback4dot1.core.adapter.ListOutlineFactory;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.async.AsyncRequestQueue;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.model.Page;
import com.norderex.flashback4dot1.core.utils.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The entries of feeds (videos, comments...), drawn by a content adapter. Built with a request
 * queue it loads the feeds itself: the first page of each feed in order, then, with each
 * {@link #loadMore()}, pageSize more entries, asking for the next page when those shown run out.
 * It shows firstPageSize entries at first and never more than maxSize.
 */
public class VideoListAdapter extends EventAdapter implements DataSource {
  private final EventAdapter content;
  private final Activity activity;
  private final AsyncRequestQueue requestQueue;
  private final ErrorHelper errorHelper;
  private final int pageSize;
  private final int maxSize;
  private final int firstPageSize;
  /** First pages not asked for yet. */
  private final List<GDataRequest> firstRequests = new ArrayList<GDataRequest>();
  /** The next pages of the feeds, in order. */
  private final List<GDataRequest> nextRequests = new ArrayList<GDataRequest>();
  /**
   * The page whose request failed; while set, loadMore does nothing until retry sends it again.
   */
  private GDataRequest failedRequest;
  private CommentAdapterListener listener;
  /**
   * True from a send until its answer, so at most one page request from this adapter is under way.
   */
  private boolean loading;
  /**
   * True from load until its first pages are all in, so events are reported as whole-list events
   * rather than page events.
   */
  private boolean firstLoad;
  /**
   * How many entries the list may show, never more than maxSize; it can be larger than the number
   * loaded, which getCount handles with a minimum.
   */
  private int shown;
  /** Bumped by reset(), so answers to requests sent before are dropped. */
  private int generation;

  /** Shows every entry added, drawn by the content adapter; loads nothing itself. */
  public VideoListAdapter(EventAdapter content) {
    // shown starts at Integer.MAX_VALUE, so every entry added is counted; with no request queue,
    // entries come only from the caller.
    this(null, content, null, null, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  /**
   * @param outlineFactory the kind of row of the entries; each adapter's rows are their own
   */
  public VideoListAdapter(Activity activity, int layoutResId, ItemRenderer renderer,
      AsyncRequestQueue requestQueue, ErrorHelper errorHelper, int pageSize, int maxSize,
      int firstPageSize, ListOutlineFactory outlineFactory) {
    this(Preconditions.checkNotNull(activity, "activity cannot be null"),
        new CompositeListAdapter(activity, layoutResId, renderer),
        Preconditions.checkNotNull(requestQueue, "requestQueue cannot be null"),
        Preconditions.checkNotNull(errorHelper, "errorHelper cannot be null"),
        pageSize, maxSize, firstPageSize);
  }

  private VideoListAdapter(Activity activity, EventAdapter content,
      AsyncRequestQueue requestQueue, ErrorHelper errorHelper, int pageSize, int maxSize,
      int firstPageSize) {
    this.activity = activity;
    this.content = Preconditions.checkNotNull(content, "content cannot be null");
    this.requestQueue = requestQueue;
    this.errorHelper = errorHelper;
    this.pageSize = pageSize;
    this.maxSize = maxSize;
    this.firstPageSize = firstPageSize;
    // For example, firstPageSize 10 with maxSize 25 starts at 10, and firstPageSize 30 starts at
    // 25.
    shown = Math.min(firstPageSize, maxSize);
  }

  public void setListener(CommentAdapterListener listener) {
    this.listener = listener;
  }

  /** Replaces the entries with the first page of each request, in order. */
  public void load(GDataRequest[] requests) {
    // Bumps the generation first, so answers to any earlier load are dropped.
    reset();
    firstLoad = true;
    firstRequests.addAll(Arrays.asList(requests));
    if (listener != null) {
      listener.onLoading();
    }
    // Expects at least one request; the rest are sent one by one from onPageLoaded.
    send(firstRequests.remove(0));
  }

  /** Drops the entries and every page on its way or still to come. */
  public void reset() {
    // Every PageCallback made before this no longer matches and ignores its answer.
    generation++;
    firstRequests.clear();
    nextRequests.clear();
    failedRequest = null;
    loading = false;
    shown = Math.min(firstPageSize, maxSize);
    clear();
  }

  /** Shows pageSize more entries, loading the next page when needed. */
  public void loadMore() {
    if (loading || failedRequest != null) {
      return;
    }
    // For example, shown 20 with pageSize 10 and maxSize 25 becomes 25, and further calls stay at
    // 25.
    shown = Math.min(shown + pageSize, maxSize);
    notifyDataSetChanged();
    // A page is fetched only when fewer entries are loaded than may now be shown and the feed has
    // a next page.
    if (needsPage()) {
      if (listener != null) {
        listener.onPageLoading();
      }
      send(nextRequests.remove(0));
    } else if (listener != null) {
      listener.onPageLoaded();
    }
  }

  /** Asks again for the page that failed. */
  public void retry() {
    if (failedRequest != null) {
      // Cleared before resending, so a second failure stores the request again and retry can be
      // repeated.
      GDataRequest request = failedRequest;
      failedRequest = null;
      if (listener != null) {
        // The retry is reported the same way as the load that failed: the whole list or a single
        // page.
        if (firstLoad) {
          listener.onLoading();
        } else {
          listener.onPageLoading();
        }
      }
      send(request);
    }
  }

  /** Whether load more can show more entries. */
  public boolean hasMore() {
    // For example, maxSize 25, shown 20 and 20 loaded with no next page gives false; with a next
    // page it gives true.
    return shown < maxSize && (shown < super.getCount() || !nextRequests.isEmpty());
  }

  private boolean needsPage() {
    return super.getCount() < shown && !nextRequests.isEmpty();
  }

  private void send(GDataRequest request) {
    loading = true;
    requestQueue.request(request, AsyncCallbacks.forActivity(activity, new PageCallback(generation)));
  }

  void onPageLoaded(GDataRequest request, Page page) {
    loading = false;
    // An empty page or one with no next link ends that feed's paging.
    if (page.nextUri != null && !page.entries.isEmpty()) {
      // The next request reuses the earlier request with the page's next link.
      nextRequests.add(GDataRequest.withUri(page.nextUri, request));
    }
    // For example, maxSize 25 with 20 entries loaded keeps only 5 of a 10-entry page.
    int room = maxSize - super.getCount();
    addAll(page.entries.size() > room ? page.entries.subList(0, room) : page.entries);
    // All first pages are sent before any next page, keeping the feeds in their given order.
    if (!firstRequests.isEmpty()) {
      send(firstRequests.remove(0));
    } else if (needsPage()) {
      send(nextRequests.remove(0));
    } else if (firstLoad) {
      firstLoad = false;
      if (listener != null && super.getCount() == 0) {
        listener.onEmpty();
      } else if (listener != null) {
        listener.onLoaded();
      }
    } else if (listener != null) {
      listener.onPageLoaded();
    }
  }

  void onPageError(GDataRequest request, Exception exception) {
    loading = false;
    // Kept so that retry can send the same request again.
    failedRequest = request;
    if (listener != null) {
      listener.onLoadError(errorHelper.errorMessage(exception), true);
    }
  }

  /** An entry put in at index shows in addition to those shown, e.g. one just posted. */
  @Override
  public void add(int index, Object item) {
    // The shown count grows too, so the new entry does not push the last shown entry out of view.
    shown++;
    super.add(index, item);
  }

  @Override
  protected void onItemsSet(Iterable items) {
    List list = new ArrayList();
    for (Object item : items) {
      list.add(item);
    }
    // The content adapter is refilled with every entry, not only those shown, so positions in both
    // adapters match.
    content.clear();
    content.addAll(list);
    super.onItemsSet(items);
  }

  @Override
  public int getCount() {
    return Math.min(shown, super.getCount());
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // The listener decides, for example near the end of the list, when showing this row should
    // load more.
    if (listener != null && listener.shouldLoadMoreAt(position)) {
      loadMore();
    }
    return content.getView(position, convertView, parent);
  }

  @Override
  public int getViewTypeCount() {
    return content.getViewTypeCount();
  }

  @Override
  public int getItemViewType(int position) {
    return content.getItemViewType(position);
  }

  /** Hands one page to the adapter, unless reset() came since it was asked for. */
  private final class PageCallback implements AsyncCallback {
    private final int sentIn;

    PageCallback(int generation) {
      sentIn = generation;
    }

    @Override
    public void onSuccess(Object request, Object result) {
      // Only answers to requests sent since the last reset are used; the rest are ignored.
      if (sentIn == generation) {
        onPageLoaded((GDataRequest) request, (Page) result);
      }
    }

    @Override
    public void onError(Object request, Exception exception) {
      if (sentIn == generation) {
        onPageError((GDataRequest) request, exception);
      }
    }
  }
}

/*
 * Wraps an AbsListView in a vertical LinearLayout and forwards its scroll events to one
 * PagingListener, which decides when to ask for more. loadNextPage is the way back from the view
 * to that listener. The status methods do nothing here; they exist for subclasses that draw
 * loading, retry, load-more or empty states, so BaseEventList can call them on any list.
 */
package com.norderex.flashback4dot1.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/** A list a {@link BaseEventList} fills page by page; it reports its scrolling. */
public class CustomListView extends LinearLayout {

  /** Hears the list's scrolling and its requests for the next page. */
  public interface PagingListener {
    void onScrolled(CustomListView view, int firstVisibleItem, int visibleItemCount,
        int totalItemCount);

    void onNextPageRequested();
  }

  protected final AbsListView listView;
  private PagingListener pagingListener;

  public CustomListView(Context context) {
    this(context, null);
  }

  public CustomListView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CustomListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setOrientation(VERTICAL);
    // Called from the constructor, so a subclass override runs before that subclass's own fields
    // are initialised.
    listView = createListView(context);
    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
      }

      @Override
      public void onScroll(AbsListView view, int first, int visible, int total) {
        // Scroll events that arrive before a listener is set are dropped, not replayed.
        if (pagingListener != null) {
          pagingListener.onScrolled(CustomListView.this, first, visible, total);
        }
      }
    });
    // Height 0 with weight 1 lets the list take the space left after any views a subclass adds to
    // this layout.
    addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
  }

  /** The list that shows the items; a ListView unless a subclass makes another. */
  protected AbsListView createListView(Context context) {
    return new ListView(context);
  }

  public AbsListView getListView() {
    return listView;
  }

  public void setAdapter(ListAdapter adapter) {
    listView.setAdapter(adapter);
  }

  public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
    listView.setOnItemClickListener(listener);
  }

  public void setPagingListener(PagingListener listener) {
    pagingListener = listener;
  }

  /** Asks the paging listener for the next page. */
  public void loadNextPage() {
    // Without a paging listener, the request is ignored.
    if (pagingListener != null) {
      pagingListener.onNextPageRequested();
    }
  }

  /** A page is on its way. This list shows no paging status; a {@link PagedListView} does. */
  public void showLoading() {
  }

  /** More pages can be had. */
  public void showLoadMore() {
  }

  /** A page failed; loadNextPage() tries it again. */
  public void showRetry(String message) {
  }

  /** The feed has no items. */
  public void showEmpty() {
  }

  /** Every page is shown, or nothing is loading. */
  public void hideStatus() {
  }
}

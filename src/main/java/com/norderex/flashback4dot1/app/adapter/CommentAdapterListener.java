package com.norderex.flashback4dot1.app.adapter;

/** Hears how the pages of a {@link VideoListAdapter} load, to show it in a status row. */
public interface CommentAdapterListener {
  /** A page asked for by load more has come. */
  void onPageLoaded();

  /** A page asked for by load more is on its way. */
  void onPageLoading();

  /** The first pages have come, with items. */
  void onLoaded();

  /** The first pages have come, without items. */
  void onEmpty();

  /** The first pages are on their way. */
  void onLoading();

  /** A page failed; allowRetry tells whether retry() can ask for it again. */
  void onLoadError(String message, boolean allowRetry);

  /** Whether showing the item at position should show the next page at once. */
  boolean shouldLoadMoreAt(int position);
}

/*
 * Runs two requesters in sequence: the first one's result becomes the second one's key. Both
 * outcomes are reported under the caller's original key.
 */
package com.norderex.flashback4dot1.core.async;

/** Feeds a first requester's result to a second one; the callback gets it under the first key. */
public final class ChainedRequester implements AsyncRequestQueue {
  private final AsyncRequestQueue first;
  private final AsyncRequestQueue second;

  public ChainedRequester(AsyncRequestQueue first, AsyncRequestQueue second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public void request(Object key, AsyncCallback callback) {
    first.request(key, new AsyncCallback() {
      @Override
      public void onSuccess(Object request, Object result) {
        // For example, key K gives R from the first requester; the second then gets R, and its
        // result S reaches the caller as onSuccess(K, S).
        second.request(result, new AsyncCallback() {
          @Override
          public void onSuccess(Object secondRequest, Object secondResult) {
            callback.onSuccess(key, secondResult);
          }

          @Override
          public void onError(Object secondRequest, Exception exception) {
            callback.onError(key, exception);
          }
        });
      }

      @Override
      public void onError(Object request, Exception exception) {
        // The second requester is never asked when the first one fails.
        callback.onError(key, exception);
      }
    });
  }
}

/*
 * Wraps a requester so that its successful result is converted on the given executor before it
 * reaches the caller. Failures pass straight through, and every report uses the outer key.
 */
package com.norderex.flashback4dot1.core.async;

import com.norderex.flashback4dot1.core.converter.ResponseConverter;

import java.util.concurrent.Executor;

/** Builds requesters out of other requesters. */
public final class Requesters {
  private Requesters() {}

  /**
   * Runs the requester, then converts its result on the executor.
   */
  public static AsyncRequestQueue withConverter(AsyncRequestQueue requester,
      ResponseConverter converter, Executor executor) {
    return (key, callback) -> requester.request(key, new AsyncCallback() {
      @Override
      public void onSuccess(Object request, Object result) {
        // The converter and the caller's callback both run on the executor thread, not on the
        // thread that delivered the inner result.
        executor.execute(() -> {
          Object converted;
          try {
            converted = converter.convert(result);
          } catch (Exception e) {
            callback.onError(key, e);
            return;
          }
          // Outside the try, so the callback never hears both a success and an error for one
          // request.
          callback.onSuccess(key, converted);
        });
      }

      @Override
      public void onError(Object request, Exception exception) {
        callback.onError(key, exception);
      }
    });
  }
}

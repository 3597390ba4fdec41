/*
 * Wraps an AsyncCallback so that after cancel() both outcomes are dropped; a cancel cannot be
 * undone.
 */
package com.norderex.flashback4dot1.core.async;

/** Passes results on to a callback until it is canceled. */
public final class CancelableCallback implements AsyncCallback {
  private final AsyncCallback target;
  /**
   * Volatile, so a cancel on one thread is seen by a delivery on another. A delivery already past
   * the check still goes through.
   */
  private volatile boolean canceled;

  private CancelableCallback(AsyncCallback target) {
    this.target = target;
  }

  public static CancelableCallback create(AsyncCallback target) {
    return new CancelableCallback(target);
  }

  public void cancel() {
    canceled = true;
  }

  @Override
  public void onSuccess(Object request, Object result) {
    if (!canceled) {
      target.onSuccess(request, result);
    }
  }

  @Override
  public void onError(Object request, Exception exception) {
    if (!canceled) {
      target.onError(request, exception);
    }
  }
}

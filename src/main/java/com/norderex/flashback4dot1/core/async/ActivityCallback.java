/*
 * Wraps a Callback so that results arriving on any thread are posted to the main thread. They are
 * passed on only if the activity is not finishing.
 */
package com.norderex.flashback4dot1.core.async;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Delivers a Callback's results on the UI thread, dropped once its activity is finishing. */
public final class ActivityCallback implements Callback {
  /**
   * Bound to the main looper, so the wrapper can be built on any thread.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Activity activity;
  private final Callback target;

  private ActivityCallback(Activity activity, Callback target) {
    this.activity = activity;
    this.target = target;
  }

  public static ActivityCallback create(Activity activity, Callback target) {
    return new ActivityCallback(activity, target);
  }

  @Override
  public void onResult(Object request, Object result) {
    handler.post(() -> {
      // Checked when the posted task runs, not when the result arrived, so an activity that starts
      // finishing in between drops the result.
      if (!activity.isFinishing()) {
        target.onResult(request, result);
      }
    });
  }

  @Override
  public void onError(Object request, Exception exception) {
    handler.post(() -> {
      if (!activity.isFinishing()) {
        target.onError(request, exception);
      }
    });
  }
}

package com.norderex.flashback4dot1;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** What the screen tests share: waiting for the app's answers and finding views. */
public final class TestSupport {
  private TestSupport() {
  }

  /** Lets the worker threads answer and the main thread deliver, up to 10 s. */
  public static void waitFor(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertTrue(done.getAsBoolean());
  }

  /** The first view of the tree, depth first, that passes the test; null when none does. */
  public static View find(View view, Predicate<View> test) {
    if (test.test(view)) {
      return view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      View found = find(((ViewGroup) view).getChildAt(i), test);
      if (found != null) {
        return found;
      }
    }
    return null;
  }
}

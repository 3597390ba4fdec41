/*
 * Robolectric tests of two device-state watchers, a dock receiver and an orientation helper, which
 * both report to one counting callback. Each test feeds the watcher broadcasts or direct
 * orientation readings. It then advances the main looper's clock so that posted work runs, and
 * checks how often the callback fired.
 */
package com.norderex.flashback4dot1.core.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DockAndOrientationTest {
  /**
   * An instance field, so the lambdas can increment it; JUnit 4 makes a new instance for each
   * test, so every test starts at zero.
   */
  private int changes;

  private static Intent dock(int state) {
    return new Intent(Intent.ACTION_DOCK_EVENT).putExtra(Intent.EXTRA_DOCK_STATE, state);
  }

  private static void idle(long millis) {
    // Advances the main looper's clock by millis and runs the tasks that fall due, so idle(0) runs
    // only tasks already due.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  @Test
  public void dockStateIsReadOnRegisterAndEachDockIntentIsReportedOnce() {
    Context context = RuntimeEnvironment.getApplication();
    // Sent before the receiver exists, so only its stickiness lets register() see the desk state,
    // and that reading is the first change.
    context.sendStickyBroadcast(dock(Intent.EXTRA_DOCK_STATE_DESK));
    DockReceiver receiver = new DockReceiver(context, () -> changes++);

    receiver.register();
    idle(0);
    assertEquals(1, changes);
    assertEquals(Intent.EXTRA_DOCK_STATE_DESK, receiver.getDockState());

    context.sendBroadcast(dock(Intent.EXTRA_DOCK_STATE_UNDOCKED));
    idle(0);
    assertEquals(2, changes);
    assertEquals(Intent.EXTRA_DOCK_STATE_UNDOCKED, receiver.getDockState());

    // After unregistering, the car dock intent must not reach the callback, so the count stays at
    // 2.
    receiver.unregister();
    context.sendBroadcast(dock(Intent.EXTRA_DOCK_STATE_CAR));
    idle(0);
    assertEquals(2, changes);
  }

  @Test
  public void orientationChangeIsReportedOnceAfterItHeldFor200Ms() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    DeviceOrientationHelper helper = new DeviceOrientationHelper(activity, () -> changes++);
    helper.enable();

    helper.onOrientationChanged(0);
    idle(500);
    assertEquals("the first reading is only a baseline", 0, changes);

    helper.onOrientationChanged(90);
    // 199 ms and then 1 more bracket the 200 ms hold exactly: nothing is reported at 199 ms and
    // one report comes at 200 ms.
    idle(199);
    assertEquals(0, changes);
    idle(1);
    assertEquals(1, changes);
    // A reading of 100 after 90 must not count as a new orientation.
    helper.onOrientationChanged(100);
    idle(500);
    assertEquals(1, changes);

    // Back to portrait for less than 200 ms, then landscape again: nothing to report.
    helper.onOrientationChanged(0);
    idle(100);
    helper.onOrientationChanged(90);
    idle(500);
    assertEquals(1, changes);

    // Held for exactly 200 ms, 180 is reported, so a hold of exactly the threshold counts.
    helper.onOrientationChanged(180);
    idle(200);
    assertEquals(2, changes);
    helper.disable();
  }
}

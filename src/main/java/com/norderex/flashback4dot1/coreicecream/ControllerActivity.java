/*
 * Holds a list of controllers and forwards each activity callback to the one at selectedIndex,
 * letting that controller claim an event before the activity's default runs. Start and resume
 * reach the controller after super, while pause and stop reach it before super, so the controller
 * runs only inside the activity's active span. started and resumed record where the activity is in
 * that cycle, and destroy goes to every controller, not only the selected one.
 */
package com.norderex.flashback4dot1.coreicecream;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity that shows controllers: the one shown hears the activity's lifecycle, options
 * menu, dialogs, results, keys, search and back.
 */
abstract class ControllerActivity extends Activity {
  /**
   * selectedIndex must point into this list before any forwarded callback runs.
   */
  final List<Controller> controllers = new ArrayList<Controller>();
  int selectedIndex;
  boolean started;
  boolean resumed;

  /**
   * Throws IndexOutOfBoundsException when the list is empty or the index lies outside it.
   */
  final Controller selected() {
    return controllers.get(selectedIndex);
  }

  /**
   * The window draws under the action bar (FEATURE_ACTION_BAR_OVERLAY): the controller's view
   * starts below the bar.
   */
  protected final void enableActionBarOverlay(Controller controller) {
    // If the controller's view exists the top padding applies now, otherwise when its view is
    // created.
    controller.placeBelowActionBar();
  }

  @Override
  protected void onStart() {
    super.onStart();
    started = true;
    selected().onStart();
  }

  @Override
  protected void onResume() {
    super.onResume();
    resumed = true;
    selected().onResume();
  }

  @Override
  protected void onPause() {
    selected().onPause();
    resumed = false;
    super.onPause();
  }

  @Override
  protected void onStop() {
    selected().onStop();
    started = false;
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    // Every controller, shown or not, gets onDestroy before super.
    for (Controller controller : controllers) {
      controller.onDestroy();
    }
    super.onDestroy();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    selected().onCreateOptionsMenu(menu, getMenuInflater());
    // Always true, so the menu is shown even when the controller added no items.
    return true;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    selected().onPrepareOptionsMenu(menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The controller sees the item first; super runs only when it returns false.
    return selected().onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
  }

  @Override
  protected Dialog onCreateDialog(int id, Bundle args) {
    return selected().onCreateDialog(id, args);
  }

  /** The older entry, which passes no arguments. */
  @Override
  protected Dialog onCreateDialog(int id) {
    // Routes the one-argument form into the two-argument one with null args, so controllers handle
    // both in onCreateDialog(int, Bundle).
    return onCreateDialog(id, null);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results the controller does not claim fall through to the activity's default.
    if (!selected().onActivityResult(requestCode, resultCode, data)) {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return selected().onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    return selected().onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
  }

  @Override
  public boolean onSearchRequested() {
    return selected().onSearchRequested() || super.onSearchRequested();
  }

  @Override
  public void onBackPressed() {
    // A true return keeps the activity; false lets the default back action run.
    if (!selected().onBackPressed()) {
      super.onBackPressed();
    }
  }
}

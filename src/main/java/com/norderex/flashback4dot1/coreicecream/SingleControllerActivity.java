/*
 * Hosts exactly one controller. onCreate asks the subclass for the controller, adds it to the
 * inherited controllers list, and lets it build its view inside the window's content frame. The
 * controller's view becomes the content view only when it is not null. Saving state is passed on
 * to the selected controller. The action bar's home item leads to onUpNavigation, which finishes
 * the activity unless a subclass overrides it.
 */
package com.norderex.flashback4dot1.coreicecream;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/** An activity that shows one controller, made by the subclass in onCreate. */
public abstract class SingleControllerActivity extends ControllerActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The controller is made only after super.onCreate has run, and it gets the same Bundle, so it
    // can restore itself on recreation.
    Controller controller = createController(savedInstanceState);
    controllers.add(controller);
    View view = controller.createView(
        (ViewGroup) findViewById(android.R.id.content), savedInstanceState);
    // When a controller returns no view, the window keeps whatever content it already has.
    if (view != null) {
      setContentView(view, view.getLayoutParams());
    }
  }

  /** The screen's controller; {@code savedInstanceState} is null on a fresh start. */
  protected abstract Controller createController(Bundle savedInstanceState);

  /** The action bar's up (home) button was pressed. */
  protected void onUpNavigation() {
    finish();
  }

  /** Shows the action bar's up button, which calls onUpNavigation. */
  protected final void setHomeAsUpEnabled(boolean enabled) {
    ActionBar actionBar = getActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(enabled);
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    selected().onSaveInstanceState(outState);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The base class sees the item first; home is handled only if the base class declined it.
    if (super.onOptionsItemSelected(item)) {
      return true;
    }
    if (item.getItemId() == android.R.id.home) {
      onUpNavigation();
      return true;
    }
    return false;
  }
}

/*
 * Hosts several controllers, one per action bar tab, in one FrameLayout where only the selected
 * controller's view is visible. Subclasses call addTab from onCreate for each controller and pass
 * the activity's saved Bundle. The per-tab state is held in savedStates until the first onStart,
 * which creates every view once and then drops the list. Switching tabs pauses and stops the old
 * controller, then starts and resumes the new one, as far as the activity's started and resumed
 * flags allow. The selected index and each controller's state are saved under keys indexed by tab
 * position, and addTab reads them back.
 */
package com.norderex.flashback4dot1.coreicecream;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity whose controllers are the tabs of its action bar; the selected one is shown and
 * hears the activity. The tab is chosen by the extra {@code selected_controller_index}.
 */
public abstract class TabbedControllersActivity extends ControllerActivity {
  private static final String KEY_SELECTED_INDEX = "selected_controller_index";
  /**
   * The tab index is appended to this prefix, so the first tab's state is stored under
   * controller_state_0. addTab and onSaveInstanceState both rely on tabs keeping the same order.
   */
  private static final String KEY_CONTROLLER_STATE = "controller_state_";

  private FrameLayout content;
  /** Until the views are made: each tab's saved state. */
  private List<Bundle> savedStates = new ArrayList<Bundle>();
  private final ActionBar.TabListener tabListener = new ActionBar.TabListener() {
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
      showController(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    content = new FrameLayout(this);
    setContentView(content);
    getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
  }

  /**
   * Adds the controller's tab; {@code savedState} is the activity's, as onCreate got it. The
   * controllers' views are made when the activity first starts, so that arguments given in
   * onCreate (applyExtras) are there when the views are.
   */
  protected final void addTab(int titleRes, Controller controller, Bundle savedState) {
    controllers.add(controller);
    // controllers.size() - 1 is the index just given to this controller, so the third tab added
    // reads controller_state_2.
    savedStates.add(savedState != null
        ? savedState.getBundle(KEY_CONTROLLER_STATE + (controllers.size() - 1)) : null);
    ActionBar actionBar = getActionBar();
    // The first tab added is selected at once; it is the one shown.
    actionBar.addTab(actionBar.newTab().setText(titleRes).setTabListener(tabListener));
  }

  /** Selects the tab the extra {@code selected_controller_index} names; none: stays. */
  protected final void selectController(Bundle extras) {
    if (extras != null && extras.containsKey(KEY_SELECTED_INDEX)) {
      getActionBar().setSelectedNavigationItem(extras.getInt(KEY_SELECTED_INDEX));
    }
  }

  public Controller getSelectedController() {
    return selected();
  }

  @Override
  protected void onStart() {
    if (savedStates != null) {
      for (int i = 0; i < controllers.size(); i++) {
        View view = controllers.get(i).createView(content, savedStates.get(i));
        if (view != null) {
          // Only the selected tab's view is visible; the others are GONE, so they take no space in
          // the FrameLayout.
          view.setVisibility(i == selectedIndex ? View.VISIBLE : View.GONE);
          content.addView(view);
        }
      }
      savedStates = null;
    }
    super.onStart();
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // Selecting the saved index fires the tab listener, which runs showController for that tab.
    selectController(savedInstanceState);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The same key serves the extras and the saved state, so selectController can read either one.
    outState.putInt(KEY_SELECTED_INDEX, selectedIndex);
    for (int i = 0; i < controllers.size(); i++) {
      Bundle state = new Bundle();
      controllers.get(i).onSaveInstanceState(state);
      outState.putBundle(KEY_CONTROLLER_STATE + i, state);
    }
  }

  /** Hides the controller shown and shows the one at {@code index}, in the activity's state. */
  private void showController(int index) {
    // Reselecting the index already shown does nothing, so its lifecycle calls are not repeated.
    if (index == selectedIndex) {
      return;
    }
    Controller previous = selected();
    // The old controller is paused before it is stopped, and the new one is started before it is
    // resumed, mirroring the activity lifecycle. Each step runs only if the activity has reached
    // that state.
    if (resumed) {
      previous.onPause();
    }
    if (started) {
      previous.onStop();
    }
    setVisibility(previous, View.GONE);
    selectedIndex = index;
    Controller next = selected();
    setVisibility(next, View.VISIBLE);
    if (started) {
      next.onStart();
    }
    if (resumed) {
      next.onResume();
    }
    // Rebuilds the options menu for the controller now shown.
    invalidateOptionsMenu();
  }

  private static void setVisibility(Controller controller, int visibility) {
    // A controller may have no view, either because createView returned null or because onStart
    // has not run yet.
    if (controller.getView() != null) {
      controller.getView().setVisibility(visibility);
    }
  }
}

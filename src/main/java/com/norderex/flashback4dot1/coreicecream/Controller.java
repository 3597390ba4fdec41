/*
 * Models one screen of a ControllerActivity as a plain object whose hooks mirror the activity
 * callbacks and do nothing unless a subclass overrides them. createView inflates getLayoutId
 * without attaching it and then calls onViewCreated; applyExtras replaces the arguments and, once
 * the view exists, replays them through onRestoreState. Hooks that return a boolean report
 * handling, and false lets the activity run its default. placeBelowActionBar may come before or
 * after the view exists, since a flag remembers it until createView applies the padding.
 */
package com.norderex.flashback4dot1.coreicecream;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.core.Analytics;

/**
 * One screen of a tablet activity: its layout, and the activity's lifecycle, options menu,
 * dialogs, results and keys while the activity shows it.
 */
public abstract class Controller {
  /** The activity that shows this controller. */
  public final Activity activity;
  /**
   * Records a page view under the subclass's simple name on every resume.
   */
  private final Analytics analytics;
  private Bundle arguments;
  /**
   * Null until createView runs, and stays null when getLayoutId returns 0.
   */
  private View view;
  /** The view starts below the action bar, which the window draws over it. */
  private boolean belowActionBar;

  /** {@code arguments}: what the screen is opened on, such as its intent's extras; may be null. */
  protected Controller(YouTubeApplication app, Analytics analytics, Activity activity,
      Bundle arguments) {
    this.activity = activity;
    this.analytics = analytics;
    this.arguments = arguments;
  }

  /** The layout of the screen; 0 for none. */
  protected abstract int getLayoutId();

  /** The layout is inflated; {@code savedState} is what onSaveInstanceState kept, or null. */
  protected void onViewCreated(View view, Bundle savedState) {
  }

  /** What the screen is opened on: the arguments given at construction or by applyExtras. */
  public final Bundle getArguments() {
    return arguments;
  }

  /** Opens the screen on new arguments; a screen already made restores from them. */
  public void applyExtras(Bundle extras) {
    // Replaces the arguments even when extras is null.
    arguments = extras;
    // Before the view exists, onRestoreState is not called.
    if (view != null) {
      onRestoreState(extras);
    }
  }

  /** Shows what {@code state} names (the arguments applyExtras got, which may be null). */
  public void onRestoreState(Bundle state) {
  }

  protected void onStart() {
  }

  protected void onResume() {
    // Subclasses that override onResume must call super to keep page tracking.
    analytics.trackPage(getClass().getSimpleName());
  }

  protected void onPause() {
  }

  protected void onStop() {
  }

  protected void onDestroy() {
  }

  protected void onSaveInstanceState(Bundle outState) {
  }

  protected void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
  }

  protected void onPrepareOptionsMenu(Menu menu) {
  }

  /** True when the item was handled. */
  protected boolean onOptionsItemSelected(MenuItem item) {
    return false;
  }

  /** The managed dialog {@code id} (args may be null), or null when this screen has none. */
  protected Dialog onCreateDialog(int id, Bundle args) {
    return null;
  }

  /** True when the result was handled. */
  protected boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    return false;
  }

  /** True when the key was handled. */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return false;
  }

  public boolean onKeyUp(int keyCode, KeyEvent event) {
    return false;
  }

  /** True when the screen opened its search itself. */
  protected boolean onSearchRequested() {
    return false;
  }

  /** True when the screen took the back press (the activity then stays). */
  public boolean onBackPressed() {
    return false;
  }

  /** Inflates the layout into (not onto) {@code parent} and calls onViewCreated. */
  final View createView(ViewGroup parent, Bundle savedState) {
    int layoutId = getLayoutId();
    // Passing false means parent only supplies layout parameters; the caller adds the view.
    view = layoutId != 0
        ? activity.getLayoutInflater().inflate(layoutId, parent, false) : null;
    // Applies padding that was requested before the view existed.
    if (belowActionBar) {
      placeBelowActionBar();
    }
    // Runs after the padding, so subclasses see the final top padding; view is null when there is
    // no layout.
    onViewCreated(view, savedState);
    return view;
  }

  final View getView() {
    return view;
  }

  /** Pads the view's top by the height of the action bar. */
  final void placeBelowActionBar() {
    // Set before the null check so the request survives until createView.
    belowActionBar = true;
    if (view != null) {
      TypedValue value = new TypedValue();
      activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true);
      // Resolves the theme's action bar height and converts that dimension to pixels for the
      // current display.
      int barHeight = TypedValue.complexToDimensionPixelSize(value.data,
          activity.getResources().getDisplayMetrics());
      // Only the top padding changes; left, right and bottom keep their values.
      view.setPadding(view.getPaddingLeft(), barHeight, view.getPaddingRight(),
          view.getPaddingBottom());
    }
  }
}

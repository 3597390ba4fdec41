/*
 * Picks the bar once in from: the platform bar from SDK 11, ActionBarImpl below. After that it
 * gives one API for both. The host calls onCreateOptionsMenu when the menu is created and
 * onPrepareOptionsMenu before each showing; these route to attachMenu and populateMenu. attachMenu
 * defaults to true. HoneycombActionBar keeps that default, because the platform bar already holds
 * the menu.
 */
package com.norderex.flashback4dot1.app.compat;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norderex.flashback4dot1.core.utils.Util;

/** An activity's action bar: the platform one from SDK 11, the compat ActionBarImpl below. */
public abstract class SupportActionBar {

  /**
   * The activity's action bar, or null when the platform gives it none. Below SDK 11 the activity
   * must implement ActionBarHost and hold the support_action_bar views.
   */
  public static SupportActionBar from(Activity activity) {
    // From SDK 11 the activity may have no bar, for example with a theme that has none; callers
    // must then handle null.
    if (Util.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
      ActionBar actionBar = activity.getActionBar();
      return actionBar == null ? null : new HoneycombActionBar(actionBar);
    }
    // Below SDK 11 the result is never null.
    return new ActionBarImpl(activity);
  }

  /** Called with the freshly created options menu; true when the menu is to be shown. */
  public final boolean onCreateOptionsMenu(MenuWrapper menu) {
    // Final, so subclasses change attachMenu rather than this hook.
    return attachMenu(menu);
  }

  /** Called with the options menu each time before it shows; true when it is to be shown. */
  public final boolean onPrepareOptionsMenu(MenuWrapper menu) {
    return populateMenu(menu);
  }

  /** Takes the menu whose items this bar shows; true when the menu is to be shown. */
  public boolean attachMenu(MenuWrapper menu) {
    return true;
  }

  /** Shows the menu's current action items; true when the menu is to be shown. */
  public abstract boolean populateMenu(MenuWrapper menu);

  /** Told when the bar's menu (the overflow list) opens or closes. */
  public abstract void addVisibilityListener(VisibilityListener listener);

  public abstract void removeVisibilityListener(VisibilityListener listener);

  public abstract void setCustomView(View view, LayoutParams layoutParams);

  public abstract void setCustomView(View view);

  public abstract void setDisplayShowCustomEnabled(boolean enabled);

  public abstract void setTitle(int resId);

  public abstract void setTitle(CharSequence title);

  /** ActionBar.DISPLAY_* bits: those in mask take their value from options. */
  public abstract void setDisplayOptions(int options, int mask);

  public abstract void setNavigationMode(int mode);

  public abstract void setBackgroundDrawable(Drawable drawable);

  public abstract void hide();

  public abstract void show();

  public abstract boolean isShowing();

  /** Layout of a custom view in the bar: its size and gravity, as in the platform bar. */
  public static class LayoutParams extends FrameLayout.LayoutParams {
    /**
     * Gravity stays unset here.
     */
    public LayoutParams(int width, int height) {
      super(width, height);
    }

    /** Wraps its content across and fills the bar's height. */
    public LayoutParams(int gravity) {
      // For example, LayoutParams(Gravity.RIGHT) gives a view as wide as its content and as tall
      // as the bar, placed at the right.
      super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, gravity);
    }

    /**
     * Copies the size from any layout params, such as those of a view taken from another parent.
     */
    public LayoutParams(ViewGroup.LayoutParams source) {
      super(source);
    }
  }
}

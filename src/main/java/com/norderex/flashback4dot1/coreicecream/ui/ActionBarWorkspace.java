/*
 * Binds a Workspace to the action bar. create looks the workspace up by id in the activity's
 * layout, adds one tab per child view, and sends tab selection to switchTo. switchTo brackets
 * setCurrentScreen with the optional listener's calls: the listener hears beginTabSwitch before
 * the screen changes and onTabSelected with the new index after it.
 */
package com.norderex.flashback4dot1.coreicecream.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.util.AttributeSet;

import com.norderex.flashback4dot1.core.ui.OnTabSelectedListener;
import com.norderex.flashback4dot1.core.ui.Workspace;

/** A {@link Workspace} whose screens are switched by the action bar's tabs, one tab per screen. */
public class ActionBarWorkspace extends Workspace {
  private OnTabSelectedListener listener;

  public ActionBarWorkspace(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Gives the action bar one tab per screen of the workspace with the id viewId. */
  public static ActionBarWorkspace create(Activity activity, int viewId, ActionBar actionBar) {
    // The view with viewId must be an ActionBarWorkspace, or the cast throws ClassCastException.
    // Its children must already be added, because the tab count is taken here.
    final ActionBarWorkspace workspace = (ActionBarWorkspace) activity.findViewById(viewId);
    ActionBar.TabListener tabListener = new ActionBar.TabListener() {
      @Override
      public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
        workspace.switchTo(tab.getPosition());
      }

      @Override
      public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {
      }

      @Override
      public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {
      }
    };
    for (int i = 0; i < workspace.getChildCount(); i++) {
      // Tabs are added in child order, so a tab's position equals the index of its screen, which
      // is what switchTo receives.
      actionBar.addTab(actionBar.newTab()
          .setText(tabLabel(workspace.getChildAt(i)))
          .setTabListener(tabListener));
    }
    return workspace;
  }

  public void setOnTabSelectedListener(OnTabSelectedListener listener) {
    this.listener = listener;
  }

  void switchTo(int screen) {
    // The listener is optional; with none set, only the screen changes.
    if (listener != null) {
      listener.beginTabSwitch();
    }
    setCurrentScreen(screen);
    if (listener != null) {
      listener.onTabSelected(screen);
    }
  }
}

/*
 * Lays its children out as full-width pages in one horizontal strip and shows a page by scrolling
 * the whole view to it rather than by moving children. currentScreen holds the page index across
 * layouts, so a resize scrolls back to the same page. bindTabRow links a TabRow whose tab clicks
 * call setCurrentScreen, which both scrolls and updates the row's selection, keeping tabs and
 * pages in step.
 */
package com.norderex.flashback4dot1.core.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** Screens side by side, one shown at a time; a screen's android:tag is its tab label. */
public class Workspace extends ViewGroup {
  /**
   * Index of the page shown; its scroll offset is currentScreen times the view's width.
   */
  private int currentScreen;
  /**
   * Null until bindTabRow runs; setCurrentScreen skips the tab update while it is null.
   */
  private TabRow tabRow;

  public Workspace(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Gives the tab row one tab per screen, each showing its screen. */
  public static Workspace bindTabRow(Activity activity, final Workspace workspace, TabRow tabRow) {
    // Clears earlier tabs so that binding again does not add duplicates.
    tabRow.removeAllViews();
    for (int i = 0; i < workspace.getChildCount(); i++) {
      // A per-iteration copy of i for the click listener, since the loop variable itself cannot be
      // captured.
      final int screen = i;
      tabRow.addTab(activity, tabLabel(workspace.getChildAt(i)), new OnClickListener() {
        @Override
        public void onClick(View view) {
          workspace.setCurrentScreen(screen);
        }
      });
    }
    workspace.tabRow = tabRow;
    // Selects the tab of the page already shown, which is not 0 when setCurrentScreen ran before
    // binding.
    tabRow.setSelectedTab(workspace.currentScreen);
    return workspace;
  }

  protected static CharSequence tabLabel(View screen) {
    Object tag = screen.getTag();
    // A screen with no tag gets a null label.
    return tag == null ? null : tag.toString();
  }

  public void setCurrentScreen(int screen) {
    currentScreen = screen;
    // Example: screen 2 on a 480-pixel-wide view scrolls to x = 960. Before the first layout
    // getWidth is 0, so the scroll goes to 0 and onLayout later scrolls to the right page.
    scrollTo(screen * getWidth(), 0);
    if (tabRow != null) {
      tabRow.setSelectedTab(screen);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    // Every child is measured at exactly the workspace's width, so each page fills the view.
    int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
    int height = 0;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      child.measure(childWidthSpec, heightMeasureSpec);
      // Height becomes the tallest child, then resolveSize fits it to the parent's height spec.
      height = Math.max(height, child.getMeasuredHeight());
    }
    setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    int width = right - left;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      // Child i spans x from i*width to (i+1)*width; with width 480, child 1 covers 480 to 960.
      child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
    }
    // Re-applies the scroll for the new width, keeping the same page on screen after a size
    // change.
    scrollTo(currentScreen * width, 0);
  }
}

/*
 * Gives app code the two compat action bar attribute arrays under stable names. The index lists in
 * the comments must follow the attribute order of the R arrays they alias.
 */
package com.norderex.flashback4dot1;

/** Attribute arrays of the app's styles, read by index with obtainStyledAttributes. */
public final class AppStyleables {
  /**
   * Compat action bar: 0 height, 1 logo, 2 background, 3 title text size, 4 title text color,
   * 5 title text style, 6 subtitle text size, 7 subtitle text color, 8 subtitle text style.
   */
  public static final int[] SUPPORT_ACTION_BAR = R.styleable.SupportActionBar;

  /**
   * Compat action bar items: 0 text size, 1 text color, 2 background, 3 to 6 padding left, top,
   * right, bottom.
   */
  public static final int[] SUPPORT_ACTION_ITEM = R.styleable.SupportActionItem;

  /**
   * Holds only constants, so no instance is ever made.
   */
  private AppStyleables() {}
}

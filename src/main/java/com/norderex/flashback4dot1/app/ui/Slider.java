/*
 * Contract for a two-panel layout. setLayer puts a screen on the first or second layer, and the
 * enums describe the panels' order, axis and how one gives way to the other.
 */
package com.norderex.flashback4dot1.app.ui;

/** Two layers of screens, one above or beside the other, as the sliders lay them out. */
public interface Slider {
  /** The layer: the first (main) panel or the second one. */
  enum Order {
    FIRST, SECOND
  }

  /** The axis the panels follow each other on. */
  enum Orientation {
    HORIZONTAL, VERTICAL
  }

  /** What a panel does when the other one takes room: shrink, or move out of view. */
  enum CollapseStrategy {
    RESIZE, DISPLACE
  }

  /** Shows the screen on the layer, in place of the screen there before. */
  void setLayer(Order order, ScreenLifecycle screen);
}

package com.norderex.flashback4dot1.app.ui;

/** Hears the choice of an item of a {@link ContextMenuHelper} menu. */
public interface SelectionListener {
  /**
   * {@code itemId} is what {@link ContextMenuHelper#addItem} returned; {@code item} is the object
   * the menu was opened for. Returns whether the choice was handled.
   */
  boolean onSelect(int itemId, Object item);
}

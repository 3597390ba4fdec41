/*
 * Holds the store's category type; the class itself has a private constructor and is never made.
 */
package com.norderex.flashback4dot1.app.ui;

import java.io.Serializable;

/** The channel store: channels grouped by category. */
public final class ChannelStoreOutline {
  private ChannelStoreOutline() {}

  /** One category of the channel store; it travels in the intent that opens it. */
  public static final class Category implements Serializable {
    /**
     * A fixed serial version keeps saved categories readable when the class changes.
     */
    private static final long serialVersionUID = 1L;

    public final String title;

    public Category(String title) {
      this.title = title;
    }
  }
}

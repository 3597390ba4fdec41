/*
 * Base for a pane of the phone home. It holds the activity, also as its Context, and declares
 * lifecycle and drawer hooks whose defaults do nothing, so subclasses override only the hooks they
 * need. Each subclass must supply its view and its stack index.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.content.Context;
import android.view.View;

/** One pane of the phone home, stacked by its index: the guide under the content layers. */
public abstract class Layer {
  protected final YouTubeActivity activity;
  protected final Context context;

  public Layer(YouTubeActivity activity) {
    this.activity = activity;
    this.context = activity;
  }

  /** Builds what the layer shows; called once before it is first shown. */
  public void onCreate() {
  }

  public void onResume() {
  }

  public void onPause() {
  }

  public abstract View getView();

  /** The layer's place in the stack; higher layers lie over lower ones. */
  public abstract int getIndex();

  /** The guide drawer has opened over the content. */
  public void onDrawerOpen() {
  }

  /** The guide drawer has closed. */
  public void onDrawerClose() {
  }
}

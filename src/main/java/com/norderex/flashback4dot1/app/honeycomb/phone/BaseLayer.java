/*
 * Gives each content layer a FrameLayout made in its constructor. Subclasses inflate into that
 * frame, and it is also the view handed out for display. The lifecycle and visibility hooks are
 * empty defaults for subclasses to override; only getTitle must be written.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.app.Dialog;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A content layer of the phone home: the page a guide row shows, in a frame of its own, told when
 * it is shown or hidden and of the activity's lifecycle while shown.
 */
public abstract class BaseLayer extends Layer {
  private final FrameLayout container;

  public BaseLayer(YouTubeActivity activity) {
    super(activity);
    // The frame exists before any subclass constructor runs, so subclasses can inflate into
    // getContainer straight away.
    container = new FrameLayout(activity);
  }

  /** The frame the layer's views go in. */
  protected final ViewGroup getContainer() {
    return container;
  }

  @Override
  public final View getView() {
    // The container is the view for display, so a subclass cannot swap in another root view.
    return container;
  }

  @Override
  public final int getIndex() {
    // Every content layer reports index 1, and final stops any subclass from changing it.
    return 1;
  }

  public void onStart() {
  }

  public void onStop() {
  }

  /** The layer became the one shown. */
  public void onShow() {
  }

  /** Another layer took its place. */
  public void onHide() {
  }

  public void onConfigurationChanged(Configuration newConfig) {
  }

  /** The feed content setting may have changed. */
  public void onFeedSettingChanged() {
  }

  /** The title the action bar shows with the layer. */
  public abstract String getTitle();

  /** A dialog the layer asked the activity to show, or null for an id it does not own. */
  public Dialog createDialog(int id) {
    // By default no dialog ids belong to the layer.
    return null;
  }
}

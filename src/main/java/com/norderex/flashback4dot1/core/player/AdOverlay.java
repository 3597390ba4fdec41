/*
 * Contract for the view over a playing ad: the player adds it with its own layout params, passes
 * in the ad, its progress and fullscreen changes, and hides it.
 */
package com.norderex.flashback4dot1.core.player;

import android.view.View;
import android.widget.RelativeLayout;

import com.norderex.flashback4dot1.core.model.VastAd;

/** The overlay over an ad while it plays: what it is, the time left and a skip button. */
public interface AdOverlay {
  View getView();

  /** How the view is laid out in the player's layout. */
  RelativeLayout.LayoutParams createLayoutParams();

  void setListener(AdOverlayListener listener);

  void showAd(VastAd ad);

  void updateProgress(int positionMs, int durationMs);

  void setFullscreen(boolean fullscreen);

  void hide();
}

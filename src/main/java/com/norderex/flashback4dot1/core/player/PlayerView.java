/*
 * Stacks a full-size, centred SurfaceView under the overlay views on a black background;
 * getVideoSurface hands that surface to whatever draws the video. The controller overlay is
 * remembered from addOverlays because only it reports visibility, so addOverlays must run before
 * setOverlayVisibilityListener.
 */
package com.norderex.flashback4dot1.core.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norderex.flashback4dot1.coreicecream.ui.OverlayVisibilityListener;

/** The player on a screen: the video surface with the overlays over it. */
public class PlayerView extends RelativeLayout implements PlayerOverlaysLayout {
  private final SurfaceView videoSurface;
  private DefaultControllerOverlay controllerOverlay;

  public PlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setBackgroundColor(Color.BLACK);
    videoSurface = new SurfaceView(context);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    params.addRule(CENTER_IN_PARENT);
    addView(videoSurface, params);
  }

  public SurfaceView getVideoSurface() {
    return videoSurface;
  }

  /** Puts the overlays over the video, each in its own place, in this order from the bottom. */
  public void addOverlays(DefaultBrandingOverlay brandingOverlay,
      DefaultSubtitleOverlay subtitleOverlay, DefaultControllerOverlay controllerOverlay,
      AdOverlay adOverlay, DefaultLiveOverlay liveOverlay) {
    this.controllerOverlay = controllerOverlay;
    // Later views draw above earlier ones, so the ad and live overlays cover the controls and
    // subtitles.
    addView(brandingOverlay);
    addView(subtitleOverlay);
    addView(controllerOverlay);
    // The ad overlay supplies its own layout params; the others get RelativeLayout's defaults from
    // addView.
    addView(adOverlay.getView(), adOverlay.createLayoutParams());
    addView(liveOverlay);
  }

  /** Tells the listener when the controls of the overlays added show or hide. */
  @Override
  public void setOverlayVisibilityListener(OverlayVisibilityListener listener) {
    // Requires addOverlays to have run, since controllerOverlay is null until then.
    controllerOverlay.setOverlayVisibilityListener(listener);
  }

  /** Without a set height, the player takes 16:9 of its width. */
  @Override
  protected void onMeasure(int widthSpec, int heightSpec) {
    // An exact height from the parent wins. Otherwise, for example, a width of 1280 px gives
    // 1280*9/16 = 720 px, with integer division rounding down.
    if (MeasureSpec.getMode(heightSpec) != MeasureSpec.EXACTLY) {
      heightSpec = MeasureSpec.makeMeasureSpec(
          MeasureSpec.getSize(widthSpec) * 9 / 16, MeasureSpec.EXACTLY);
    }
    super.onMeasure(widthSpec, heightSpec);
  }
}

/*
 * Holds one ImageView for a channel banner, sized from dimension resources and pinned to the top
 * right with a margin. The overlay itself stays GONE until setBanner receives a bitmap.
 */
package com.norderex.flashback4dot1.core.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norderex.flashback4dot1.R;

/** The banner of the video's channel, small in the player's top right corner. */
public class DefaultBrandingOverlay extends FrameLayout {
  private final ImageView banner;

  public DefaultBrandingOverlay(Context context) {
    super(context);
    banner = new ImageView(context);
    // FIT_END scales the bitmap into the fixed box while keeping its aspect ratio, pushed toward
    // the right or bottom edge.
    banner.setScaleType(ImageView.ScaleType.FIT_END);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        getResources().getDimensionPixelSize(R.dimen.player_banner_width),
        getResources().getDimensionPixelSize(R.dimen.player_banner_height),
        Gravity.TOP | Gravity.RIGHT);
    int margin = getResources().getDimensionPixelSize(R.dimen.player_margin);
    params.setMargins(0, margin, margin, 0);
    addView(banner, params);
    // Fills the player, so that in fullscreen it is pushed below the action bar like the others.
    setLayoutParams(new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    setVisibility(GONE);
  }

  /** Shows the banner; null hides it. */
  void setBanner(Bitmap bitmap) {
    banner.setImageBitmap(bitmap);
    // The ImageView is cleared as well, so a null call also drops the previous bitmap.
    setVisibility(bitmap != null ? VISIBLE : GONE);
  }
}

/*
 * Builds a text label that fills the player but, through its bottom-right gravity and margins,
 * sits at the lower right just above the control bar, shadowed so it reads over video. It starts
 * gone, and only setLive shows or hides it as each video loads or closes.
 */
package com.norderex.flashback4dot1.core.player;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;

/** The "live" label above the controls' right end while a live broadcast plays. */
public class DefaultLiveOverlay extends TextView {
  public DefaultLiveOverlay(Context context) {
    super(context);
    setText(R.string.player_live);
    setTextAppearance(context, R.style.PlayerLive);
    setShadowLayer(2, 1, 1, Color.BLACK);
    setGravity(Gravity.BOTTOM | Gravity.RIGHT);
    // Fills the player, so that in fullscreen it is pushed below the action bar like the others.
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    int margin = getResources().getDimensionPixelSize(R.dimen.player_margin);
    // The bottom margin adds the controls' height to the edge margin, so the text ends one margin
    // above the control bar.
    params.setMargins(0, 0, margin,
        margin + getResources().getDimensionPixelSize(R.dimen.player_controls_height));
    setLayoutParams(params);
    setVisibility(GONE);
  }

  void setLive(boolean live) {
    setVisibility(live ? VISIBLE : GONE);
  }
}

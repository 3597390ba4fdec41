/*
 * Draws a text label at the top and a skip button at the bottom right over a playing ad. showAd
 * resets the overlay for a new ad and makes it visible. updateProgress, called as playback
 * advances, rewrites the time left and reveals the skip button once, and hide makes the overlay
 * invisible again. The skip button's bottom margin follows fullscreen so it stays above the
 * player's control bar, whose view is passed in.
 */
package com.norderex.flashback4dot1.core.player;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.model.VastAd;
import com.norderex.flashback4dot1.core.utils.Util;

/** A plain ad overlay: the time left, and a skip button 5 s into a skippable ad. */
public class DefaultAdOverlay extends RelativeLayout implements AdOverlay, View.OnClickListener {
  private static final int SKIP_AFTER_MS = 5000;

  private final View controlsView;
  private final TextView label;
  private final Button skipButton;
  private AdOverlayListener listener;
  private boolean skippable;

  public DefaultAdOverlay(Activity activity, View controlsView) {
    super(activity);
    this.controlsView = controlsView;
    label = new TextView(activity);
    label.setTextAppearance(activity, R.style.PlayerLabel);
    label.setBackgroundResource(R.color.player_shade);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.addRule(ALIGN_PARENT_TOP);
    addView(label, params);
    skipButton = new Button(activity);
    skipButton.setText(R.string.player_skip_ad);
    skipButton.setOnClickListener(this);
    params = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.addRule(ALIGN_PARENT_BOTTOM);
    params.addRule(ALIGN_PARENT_RIGHT);
    addView(skipButton, params);
    // Runs after addView so the button already has RelativeLayout params for setFullscreen to cast
    // and change.
    setFullscreen(false);
    setVisibility(INVISIBLE);
  }

  @Override
  public View getView() {
    return this;
  }

  @Override
  public RelativeLayout.LayoutParams createLayoutParams() {
    return new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
  }

  @Override
  public void setListener(AdOverlayListener listener) {
    this.listener = listener;
  }

  @Override
  public void showAd(VastAd ad) {
    // Hiding the button here lets the once-only check in updateProgress fire again for each new
    // ad.
    skippable = ad.isSkippable();
    label.setText(getResources().getString(R.string.player_ad, ""));
    skipButton.setVisibility(GONE);
    setVisibility(VISIBLE);
  }

  /** Updates the time left; the skip button shows once, five seconds into a skippable ad. */
  @Override
  public void updateProgress(int positionMs, int durationMs) {
    // Whole seconds left, never negative: a 30000 ms ad at 12500 ms shows 17 s.
    label.setText(getResources().getString(R.string.player_ad,
        Util.formatDuration(Math.max(0, durationMs - positionMs) / 1000)));
    // The visibility test makes onSkipEnabled fire once per ad, not on every progress update.
    if (skippable && positionMs >= SKIP_AFTER_MS && skipButton.getVisibility() != VISIBLE) {
      skipButton.setVisibility(VISIBLE);
      if (listener != null) {
        listener.onSkipEnabled();
      }
    }
  }

  @Override
  public void setFullscreen(boolean fullscreen) {
    // In fullscreen the control bar's height is added to the bottom margin, so a 16 px margin and
    // a 48 px bar give 64 px. getHeight is 0 until the bar has been laid out.
    int margin = getResources().getDimensionPixelSize(R.dimen.player_margin);
    ((RelativeLayout.LayoutParams) skipButton.getLayoutParams())
        .setMargins(0, 0, margin, margin + (fullscreen ? controlsView.getHeight() : 0));
    skipButton.requestLayout();
  }

  @Override
  public void hide() {
    setVisibility(INVISIBLE);
  }

  @Override
  public void onClick(View view) {
    // In this class only the skip button is given this click listener, so a click here means skip.
    if (listener != null) {
      listener.onSkip();
    }
  }
}

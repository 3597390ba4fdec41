/*
 * Draws an ad overlay over a video player: a title bar at the top and a skip button at the bottom
 * right. showAd resets the overlay for a new ad and sets its skip state, updateProgress refreshes
 * the remaining time and counts down the skip delay, and setFullscreen moves the skip button and
 * hides the title. A skip tap reaches the AdOverlayListener only after the countdown has reached
 * SKIPPABLE.
 */
package com.norderex.flashback4dot1.app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.model.VastAd;
import com.norderex.flashback4dot1.core.utils.Util;
import com.norderex.flashback4dot1.core.player.AdOverlay;
import com.norderex.flashback4dot1.core.player.AdOverlayListener;

public final class YouTubeAdOverlay extends RelativeLayout implements
    View.OnClickListener, AdOverlay {

  private final Analytics analytics;
  private final float density;
  private final int fullscreenMargin;
  private final FrameLayout skipButton;
  private final TextView skipText;
  private final TextView titleView;
  private String adTitle;
  private AdOverlayListener listener;
  private String remainingTime;
  private boolean fullscreen;
  /**
   * Null until the first showAd; clicks do nothing in that case.
   */
  private State state;

  public YouTubeAdOverlay(Context context, Analytics analytics, int fullscreenMargin) {
    super(context);
    this.analytics = analytics;
    this.fullscreenMargin = fullscreenMargin;
    density = getResources().getDisplayMetrics().density;
    titleView = new TextView(context);
    titleView.setTextColor(0xFFCCCCCC);
    titleView.setIncludeFontPadding(false);
    titleView.setGravity(Gravity.LEFT);
    titleView.setEllipsize(TextUtils.TruncateAt.END);
    titleView.setSingleLine();
    int padding = dpToPx(4, density);
    titleView.setPadding(padding, padding, padding, padding);
    titleView.setBackgroundColor(0x88000000);
    LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    addView(titleView, params);
    skipButton = new FrameLayout(context);
    skipText = new TextView(context);
    skipText.setTextColor(0xFFCCCCCC);
    skipText.setIncludeFontPadding(false);
    skipText.setGravity(Gravity.CENTER);
    skipButton.addView(skipText, new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    padding = dpToPx(15, density);
    skipButton.setPadding(padding, padding, padding, padding);
    skipButton.setBackgroundResource(R.drawable.btn_skip);
    params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    // The skip button's params are set before setFullscreen runs, because setFullscreen reads and
    // changes them.
    skipButton.setLayoutParams(params);
    skipButton.setOnClickListener(this);
    addView(skipButton);
    setFullscreen(false);
    // The overlay stays invisible until showAd is called.
    setVisibility(View.INVISIBLE);
  }

  @Override
  public final View getView() {
    return this;
  }

  /**
   * Returns the layout params for this overlay.
   */
  @Override
  public final RelativeLayout.LayoutParams createLayoutParams() {
    return new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
  }

  private static int dpToPx(int dp, float density) {
    // Rounds to the nearest pixel: 15 dp at density 1.5 is 22.5, plus 0.5 gives 23.
    return (int) (dp * density + 0.5f);
  }

  private void updateTitleText() {
    // The title shows only outside fullscreen, where it shows the remaining-time string.
    boolean titleVisible = !fullscreen;
    titleView.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
    if (titleVisible) {
      Resources res = getResources();
      if (!fullscreen) {
        titleView.setText(res.getString(R.string.ad_portrait, remainingTime));
      } else {
        if (!TextUtils.isEmpty(adTitle)) {
          titleView.setText(res.getString(R.string.ad_landscape_title, adTitle));
        } else {
          titleView.setText(res.getString(R.string.ad_landscape_no_title));
        }
      }
    }
  }

  @Override
  public final void setListener(AdOverlayListener listener) {
    this.listener = listener;
  }

  @Override
  public final void showAd(VastAd ad) {
    // The remaining time is blank until the first updateProgress call fills it in.
    remainingTime = "";
    adTitle = ad.title;
    updateTitleText();
    // Skippable ads start a countdown from 5 shown on the button; other ads hide the button.
    if (ad.isSkippable()) {
      state = State.WAITING_TO_SKIP;
      skipButton.setVisibility(View.VISIBLE);
      skipText.setText(
          getResources().getString(R.string.skip_ad_in, 5));
    } else {
      state = State.NOT_SKIPPABLE;
      if (skipButton != null) {
        skipButton.setVisibility(View.INVISIBLE);
      }
    }
    setVisibility(View.VISIBLE);
  }

  @Override
  public final void updateProgress(int curPosition, int duration) {
    // Integer division by 1000 truncates: a duration of 30000 with position 12500 leaves 17.
    remainingTime = Util.formatDuration((duration - curPosition) / 1000);
    updateTitleText();
    if (state == State.WAITING_TO_SKIP) {
      int timeElapsed = curPosition / 1000;
      // Example: position 3200 gives 3 elapsed and 2 remaining; from position 5000 on, the state
      // becomes SKIPPABLE and onSkipEnabled fires once, since later calls no longer match
      // WAITING_TO_SKIP.
      int timeRemaining = 5 - timeElapsed;
      if (timeRemaining <= 0) {
        state = State.SKIPPABLE;
        skipText.setText(getResources().getString(R.string.skip_ad));
        if (listener != null) {
          listener.onSkipEnabled();
        }
      } else {
        skipText.setText(
            getResources().getString(R.string.skip_ad_in, timeRemaining));
      }
    }
  }

  @Override
  public final void setFullscreen(boolean fullscreen) {
    this.fullscreen = fullscreen;
    RelativeLayout.LayoutParams params =
        (RelativeLayout.LayoutParams) skipButton.getLayoutParams();
    // The bottom margin is 25 dp, plus fullscreenMargin in fullscreen: with density 2 and a margin
    // of 40 that is 40 + 50 = 90.
    int margin = (fullscreen ? fullscreenMargin : 0) + dpToPx(25, density);
    params.setMargins(0, 0, 0, margin);
    updateTitleText();
  }

  @Override
  public final void hide() {
    setVisibility(View.INVISIBLE);
  }

  @Override
  public final void onClick(View v) {
    // Taps are ignored without a listener or before the state is SKIPPABLE; an accepted skip is
    // tracked before the listener is told.
    if (listener != null && v == skipButton) {
      if (state == State.SKIPPABLE) {
        analytics.trackEvent("SkipAd", "Overlay");
        listener.onSkip();
      }
    }
  }

  /**
   * Skip states: no skip button, countdown running, and skip allowed.
   */
  enum State {
    NOT_SKIPPABLE, WAITING_TO_SKIP, SKIPPABLE
  }
}

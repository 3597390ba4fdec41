/*
 * Draws a full-window tutorial overlay: a dimmed background, a stroked circle around one target
 * view, and the hint text placed below that target. setTargetView maps the target's window
 * position into this view's coordinates, and it sets the top padding so the text starts under the
 * target. onDraw paints the ring, then lets TextView draw the text. A tap on the view hides it and
 * notifies the optional DismissListener.
 */
package com.norderex.flashback4dot1.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;

/**
 * A hint over the whole window: it dims the screen, rings one view and shows its text below
 * that view. A tap dismisses it.
 */
public final class TutorialView extends TextView implements View.OnClickListener {
  /**
   * A stroke-only paint, so only the ring is drawn and the ringed view stays visible through its
   * middle.
   */
  private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * Empty until setTargetView runs. onDraw skips the ring while it is empty.
   */
  private final Rect target = new Rect();
  private DismissListener dismissListener;

  public TutorialView(Context context, AttributeSet attrs) {
    super(context, attrs);
    ring.setStyle(Paint.Style.STROKE);
    ring.setStrokeWidth(getResources().getDimension(R.dimen.tutorial_ring_width));
    ring.setColor(getResources().getColor(R.color.tutorial_ring));
    setBackgroundColor(getResources().getColor(R.color.tutorial_dim));
    setOnClickListener(this);
  }

  /** Rings the target, given in the window (decor) the tutorial covers; the text goes below it. */
  public void setTargetView(View decor, View targetView) {
    int[] decorLocation = new int[2];
    int[] targetLocation = new int[2];
    decor.getLocationInWindow(decorLocation);
    targetView.getLocationInWindow(targetLocation);
    // Both locations are in window coordinates. Subtracting the decor's location gives the
    // target's position relative to the decor, which this view is assumed to cover. For example, a
    // target at (300, 500) with the decor at (0, 50) gives (300, 450).
    int left = targetLocation[0] - decorLocation[0];
    int top = targetLocation[1] - decorLocation[1];
    target.set(left, top, left + targetView.getWidth(), top + targetView.getHeight());
    int padding = getResources().getDimensionPixelSize(R.dimen.tutorial_padding);
    // A large top padding pushes the text below the ring. With the target's bottom at 520 and
    // padding 16, the text starts at y = 536.
    setPadding(padding, target.bottom + padding, padding, padding);
    // The ring changes without any change to the text, so a redraw has to be requested explicitly.
    invalidate();
  }

  public void setDismissListener(DismissListener listener) {
    dismissListener = listener;
  }

  /** Hides the tutorial and tells the listener. */
  public void dismiss() {
    // The view is only set to GONE, not removed, so it can be shown again.
    setVisibility(GONE);
    if (dismissListener != null) {
      dismissListener.onDismiss();
    }
  }

  @Override
  public void onClick(View view) {
    dismiss();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (!target.isEmpty()) {
      // The radius is half the longer side plus one stroke width, so the ring clears the view's
      // corners more or less. For example, a 100x40 target with a 4px stroke gets a radius of 54.
      canvas.drawCircle(target.exactCenterX(), target.exactCenterY(),
          Math.max(target.width(), target.height()) / 2f + ring.getStrokeWidth(), ring);
    }
    // The background dim is drawn before onDraw. Drawing the ring first and the text last puts the
    // text over both.
    super.onDraw(canvas);
  }
}

/*
 * Draws a horizontal track inset by the scrubber radius on each side, filled first with the
 * buffered fraction and then with the played fraction. Touches map back through the same inset to
 * a time. The scrubbing flag ties drawing and touch together: while a finger is down, touches set
 * currentMs and setTime leaves it alone, so playback updates do not move the thumb.
 */
package com.norderex.flashback4dot1.core.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/** A bar of a stream's time: the part played, the part buffered and a scrubber to drag. */
public class TimeBar extends View {
  private static final int HEIGHT_DP = 24;
  private static final int BAR_DP = 4;
  /**
   * Also the track's horizontal inset, so the scrubber circle fits at both ends.
   */
  private static final int SCRUBBER_DP = 7;

  private final TimeBarListener listener;
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final float density;
  private int progressColor = 0xFFCC2222;
  private boolean showScrubber = true;
  private boolean scrubbing;
  private int currentMs;
  private int totalMs;
  private int bufferedPercent;

  public TimeBar(Context context, TimeBarListener listener) {
    super(context);
    this.listener = listener;
    density = context.getResources().getDisplayMetrics().density;
  }

  public void setShowScrubber(boolean showScrubber) {
    this.showScrubber = showScrubber;
    invalidate();
  }

  public void setProgressColor(int color) {
    progressColor = color;
    invalidate();
  }

  /** Shows the time; while the user drags the scrubber, the position stays where they hold it. */
  public void setTime(int currentMs, int totalMs, int bufferedPercent) {
    if (!scrubbing) {
      this.currentMs = currentMs;
    }
    this.totalMs = totalMs;
    this.bufferedPercent = bufferedPercent;
    invalidate();
  }

  @Override
  protected void onMeasure(int widthSpec, int heightSpec) {
    setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
        resolveSize((int) (HEIGHT_DP * density), heightSpec));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Example at density 2 on a 400 px wide view: the inset is 14 px and the track 372 px. 50%
    // buffered fills to 200 px, and 30000 of 60000 ms puts the scrubber at 200 px.
    float left = SCRUBBER_DP * density;
    float width = getWidth() - 2 * left;
    float top = (getHeight() - BAR_DP * density) / 2;
    float bottom = top + BAR_DP * density;
    paint.setColor(0xFF444444);
    canvas.drawRect(left, top, left + width, bottom, paint);
    paint.setColor(0xFF999999);
    canvas.drawRect(left, top, left + width * bufferedPercent / 100, bottom, paint);
    // currentMs is capped at totalMs so the fill never passes the track's end; with no total, the
    // scrubber sits at the start.
    float played = totalMs > 0 ? left + width * Math.min(currentMs, totalMs) / totalMs : left;
    paint.setColor(progressColor);
    canvas.drawRect(left, top, played, bottom, paint);
    if (showScrubber) {
      paint.setColor(0xFFFFFFFF);
      canvas.drawCircle(played, getHeight() / 2f, SCRUBBER_DP * density, paint);
    }
  }

  /** A press starts a scrub, a drag moves it and letting go reports the position reached. */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Without a known duration there is no time to map to, so the touch is not consumed.
    if (!isEnabled() || totalMs <= 0) {
      return false;
    }
    float left = SCRUBBER_DP * density;
    float fraction = (event.getX() - left) / (getWidth() - 2 * left);
    // The fraction is clamped to 0..1, so touches beyond the ends give 0 or totalMs. For example,
    // x = 200 on the 400 px view above gives half the duration.
    currentMs = (int) (Math.max(0f, Math.min(1f, fraction)) * totalMs);
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        scrubbing = true;
        listener.onScrubStart();
        break;
      case MotionEvent.ACTION_UP:
        scrubbing = false;
        listener.onScrubPosition(currentMs);
        break;
      case MotionEvent.ACTION_CANCEL:
        scrubbing = false;
        break;
      default:
        break;
    }
    invalidate();
    return true;
  }
}

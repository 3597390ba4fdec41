/*
 * Sizes a frame so that its height follows its width. setAspectRatio stores the ratio and asks for
 * a new layout. onMeasure then turns the width the parent offers into an exact height before the
 * frame measures as usual.
 */
package com.norderex.flashback4dot1.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A frame as wide as its parent lets it be, and as high as its width over the aspect ratio. */
public final class FixedAspectRatioFrameLayout extends FrameLayout {
  private float aspectRatio;

  public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Width over height, e.g. 4 for a banner four times as wide as high; 0 lays out as usual. */
  public void setAspectRatio(float aspectRatio) {
    this.aspectRatio = aspectRatio;
    requestLayout();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // An unspecified width gives no size to divide, so that case measures normally, as does a
    // ratio of 0 or less.
    if (aspectRatio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
      int width = MeasureSpec.getSize(widthMeasureSpec);
      // For example, width 400 at ratio 4 gives height 100; the cast truncates any fractional
      // height.
      heightMeasureSpec =
          MeasureSpec.makeMeasureSpec((int) (width / aspectRatio), MeasureSpec.EXACTLY);
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}

/*
 * Lays out two panels on either side of a movable border and moves that border with the finger.
 * The offset is the only layout state: onMeasure sizes each panel from it and the collapse
 * strategies, onLayout places the panels against it, and touch handling changes it through onDrag
 * and asks for a new layout. Subclasses can hook drags through onDrag, onDragEnd and setAnimate,
 * and the offset survives a restore through DefaultSliderSavedState.
 */
package com.norderex.flashback4dot1.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norderex.flashback4dot1.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * Two panels along one axis with a border between them that a drag moves. The offset is where the
 * border is, from 0 (the second panel fills the view) to the viewport size (the first one does).
 * A RESIZE panel fills its side of the border; a DISPLACE panel keeps the viewport's size and
 * moves out of view.
 */
public class DefaultSlider extends ViewGroup implements Slider {
  protected final Activity activity;
  private final Map<Order, FrameLayout> panels = new EnumMap<Order, FrameLayout>(Order.class);
  private final Map<Order, ScreenLifecycle> screens =
      new EnumMap<Order, ScreenLifecycle>(Order.class);
  private final Map<Order, CollapseStrategy> strategies =
      new EnumMap<Order, CollapseStrategy>(Order.class);
  private final Orientation orientation;
  private final int touchSlop;
  /** -1 until the first layout, which puts the border at the end: the first panel shows. */
  private int offset = -1;
  private float lastPosition;
  private boolean dragging;

  public DefaultSlider(Activity activity) {
    this(activity, null);
  }

  public DefaultSlider(Context context, AttributeSet attrs) {
    super(context, attrs);
    activity = (Activity) context;
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DefaultSlider);
    // The attributes give enum ordinals: when none is set, the orientation and the first strategy
    // take the constant at index 0 and the second strategy the one at index 1, and an ordinal
    // outside the enum throws.
    orientation = Orientation.values()[a.getInt(R.styleable.DefaultSlider_sliderOrientation, 0)];
    strategies.put(Order.FIRST,
        CollapseStrategy.values()[a.getInt(R.styleable.DefaultSlider_sliderFirstCollapse, 0)]);
    strategies.put(Order.SECOND,
        CollapseStrategy.values()[a.getInt(R.styleable.DefaultSlider_sliderSecondCollapse, 1)]);
    a.recycle();
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    for (Order order : Order.values()) {
      FrameLayout panel = new FrameLayout(context);
      panels.put(order, panel);
      addView(panel);
    }
  }

  @Override
  public void setLayer(Order order, ScreenLifecycle screen) {
    // put returns the screen it replaces, or null, and that is handed on together with the new
    // one.
    FixedSlider.showScreen(panels.get(order), screens.put(order, screen), screen);
  }

  public Orientation getOrientation() {
    return orientation;
  }

  public View getPanel(Order order) {
    return panels.get(order);
  }

  public CollapseStrategy getCollapseStrategy(Order order) {
    return strategies.get(order);
  }

  public int getOffset() {
    return offset < 0 ? getViewportSize() : offset;
  }

  /** Moves the border, kept within the viewport; the panels follow at the next layout. */
  public void setOffset(int offset) {
    // The offset is clamped to 0..viewport; before the view has a size the viewport is 0, so any
    // offset set then becomes 0.
    this.offset = Math.max(0, Math.min(offset, getViewportSize()));
  }

  /** The view's length along the axis. */
  public int getViewportSize() {
    return orientation == Orientation.HORIZONTAL ? getWidth() : getHeight();
  }

  /** The panels' length along the axis, in viewports: 2 when one moves out of view, else 1. */
  public int getContentSize() {
    // A DISPLACE panel needs a full viewport beyond the view, so the content then spans two.
    return strategies.containsValue(CollapseStrategy.DISPLACE) ? 2 : 1;
  }

  /** Moves the border by px as the finger does. */
  protected void onDrag(int px) {
    // Example: with the border at 400 and the finger moving 30 px toward the end, the border goes
    // to 430, clamped to the viewport.
    setOffset(getOffset() + px);
    requestLayout();
  }

  /** The finger left the screen. */
  protected void onDragEnd() {
  }

  /** Whether drags may move the panels without a new layout; this slider always lays out. */
  protected void setAnimate(boolean animate) {
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);
    setMeasuredDimension(width, height);
    int viewport = orientation == Orientation.HORIZONTAL ? width : height;
    // Uses the size being measured, since getWidth and getHeight still hold the last layout's
    // size.
    int border = offset < 0 ? viewport : Math.min(offset, viewport);
    for (Order order : Order.values()) {
      // Example: with viewport 1000 and border 300, a RESIZE first panel gets 300, a RESIZE second
      // one gets 700, and a DISPLACE panel always gets 1000.
      int length = getCollapseStrategy(order) == CollapseStrategy.DISPLACE ? viewport
          : order == Order.FIRST ? border : viewport - border;
      boolean horizontal = orientation == Orientation.HORIZONTAL;
      panels.get(order).measure(
          MeasureSpec.makeMeasureSpec(horizontal ? length : width, MeasureSpec.EXACTLY),
          MeasureSpec.makeMeasureSpec(horizontal ? height : length, MeasureSpec.EXACTLY));
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int border = getOffset();
    for (Order order : Order.values()) {
      View panel = panels.get(order);
      boolean horizontal = orientation == Orientation.HORIZONTAL;
      int length = horizontal ? panel.getMeasuredWidth() : panel.getMeasuredHeight();
      // The first panel ends at the border and the second starts there: with border 300, a
      // 1000-long DISPLACE second panel spans 300..1300, its last 300 out of view.
      int start = order == Order.FIRST ? border - length : border;
      if (horizontal) {
        panel.layout(start, 0, start + length, b - t);
      } else {
        panel.layout(0, start, r - l, start + length);
      }
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    float position = positionOf(event);
    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
      lastPosition = position;
      dragging = false;
    } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE
        && Math.abs(position - lastPosition) > touchSlop) {
      dragging = true;
      lastPosition = position;
    }
    // Returning true takes the gesture from the children: they get a cancel, and later events come
    // to onTouchEvent.
    return dragging;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    float position = positionOf(event);
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        lastPosition = position;
        return true;
      case MotionEvent.ACTION_MOVE:
        // The step is cut to whole pixels toward zero, while lastPosition moves to the exact
        // position.
        onDrag((int) (position - lastPosition));
        lastPosition = position;
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        dragging = false;
        onDragEnd();
        return true;
      default:
        return false;
    }
  }

  private float positionOf(MotionEvent event) {
    return orientation == Orientation.HORIZONTAL ? event.getX() : event.getY();
  }

  @Override
  protected Parcelable onSaveInstanceState() {
    DefaultSliderSavedState state = new DefaultSliderSavedState(super.onSaveInstanceState());
    // The raw offset is kept, so -1 comes back as not laid out yet and the first panel shows
    // again.
    state.offset = offset;
    return state;
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    DefaultSliderSavedState saved = (DefaultSliderSavedState) state;
    super.onRestoreInstanceState(saved.getSuperState());
    offset = saved.offset;
  }
}

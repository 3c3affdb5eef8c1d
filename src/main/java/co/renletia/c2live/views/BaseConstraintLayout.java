/*
 * Draws a ConstraintLayout background from two GradientDrawables, one for the normal state and one
 * shared by the pressed and disabled states, combined in a StateListDrawable in the constructor.
 * The constructor reads the initial look from the baseDrawableView attributes, and later setters
 * update the fields and reapply them to both drawables. The corner radius is either an absolute
 * size or a fraction of the height, and it is recomputed on every size change. Touch interception
 * can block children outright, or it can record the most recent down-to-up gestures.
 */
package co.renletia.c2live.views;

import util.AnalyticsClient;

import app.ui.GestureState;
import app.ui.TouchPoint;

import co.renletia.c2live.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.MotionEvent;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

public class BaseConstraintLayout extends ConstraintLayout {

  @Nullable
  public AnalyticsClient swipeTracker;

  @NonNull
  public final GradientDrawable viewDrawable = new GradientDrawable();

  @NonNull
  public final GradientDrawable viewDrawablePressed = new GradientDrawable();

  public float cornerRadius = 0f;
  public float cornerRadiusPercent = 0f;
  public int strokeWidth = 0;
  public int strokeColor = 0;
  public int strokeColorPressed = 0;
  public int fillColor = 0;
  public int fillColorPressed = 0;

  public boolean shouldDisableTouch = false;
  public boolean shouldTrackClick = false;

  public BaseConstraintLayout(@NonNull final Context context, @Nullable final AttributeSet attrs) {
    super(context, attrs);

    // The indexes 0 to 6 are positions in the baseDrawableView styleable. Each pressed colour
    // defaults to the normal colour read just before it, so an unset pressed attribute makes the
    // pressed state match the normal one.
    final TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.baseDrawableView);
    cornerRadius = t.getDimension(0, cornerRadius);
    cornerRadiusPercent = t.getFloat(1, cornerRadiusPercent);
    strokeWidth = t.getDimensionPixelSize(4, strokeWidth);
    strokeColor = t.getColor(2, strokeColor);
    strokeColorPressed = t.getColor(3, strokeColor);
    fillColor = t.getColor(5, fillColor);
    fillColorPressed = t.getColor(6, fillColor);
    t.recycle();

    // No corner radius is applied here, because a percent radius needs the height; onSizeChanged
    // applies it once the view has a size.
    applyFillColor(1f, fillColor);
    applyPressedFillColor(1f, fillColorPressed);
    applyStroke(strokeWidth, strokeColor, strokeColorPressed);

    final StateListDrawable backgroundDrawable = new StateListDrawable();
    // StateListDrawable uses the first entry that matches, so pressed and not-enabled (the negated
    // state) both show the pressed drawable. The wildcard must come last, or it would match before
    // them.
    backgroundDrawable.addState(new int[] { android.R.attr.state_pressed }, viewDrawablePressed);
    backgroundDrawable.addState(new int[] { -android.R.attr.state_enabled }, viewDrawablePressed);
    backgroundDrawable.addState(StateSet.WILD_CARD, viewDrawable);

    setBackground(backgroundDrawable);

    // Clearing the state list animator means a press changes only the background.
    setStateListAnimator(null);
  }

  public final void applyStroke(int strokeWidth, int strokeColor, int strokeColorPressed) {
    this.strokeColor = strokeColor;
    this.strokeColorPressed = strokeColorPressed;
    this.strokeWidth = strokeWidth;
    this.viewDrawable.setStroke(strokeWidth, strokeColor);
    this.viewDrawablePressed.setStroke(strokeWidth, strokeColorPressed);
  }

  public final void applyFillColor(float fillAlpha, int fillColor) {
    this.viewDrawable.setColor(fillColor);
    // Clamps the alpha to 0..1 and scales it to 0..255: 0.5 gives round(127.5) = 128, 1.5 gives
    // 255 and -1 gives 0.
    float alpha = fillAlpha < 0 ? 0 : fillAlpha > 1 ? 1 : fillAlpha;
    this.viewDrawable.setAlpha(Math.round(alpha * 255));
  }

  public final void applyPressedFillColor(float fillAlpha, int fillColor) {
    this.viewDrawablePressed.setColor(fillColor);
    float alpha = fillAlpha < 0 ? 0 : fillAlpha > 1 ? 1 : fillAlpha;
    this.viewDrawablePressed.setAlpha(Math.round(alpha * 255));
  }

  public final void applyCornerRadius() {
    // An absolute radius wins over a percent. When both are zero nothing is set, so the drawables
    // keep their current radius. For example, a height of 80 with a percent of 0.5 gives 40.
    if(cornerRadius > 0) {
      viewDrawable.setCornerRadius(cornerRadius);
      viewDrawablePressed.setCornerRadius(cornerRadius);
    } else if(cornerRadiusPercent > 0) {
      int radius = Math.round(getHeight() * cornerRadiusPercent);
      viewDrawable.setCornerRadius(radius);
      viewDrawablePressed.setCornerRadius(radius);
    }
  }

  @NonNull
  public GradientDrawable getViewDrawable() {
    return viewDrawable;
  }

  @NonNull
  public GradientDrawable getViewDrawablePressed() {
    return viewDrawablePressed;
  }

  @Override
  public final boolean onInterceptTouchEvent(MotionEvent ev) {
    // Returning true intercepts every event, so child views never receive touches while this is
    // set.
    if (shouldDisableTouch) {
      return true;
    }

    if (shouldTrackClick) {
      // The tracker is created lazily on the first tracked event, with an empty list and a zeroed
      // point. The casts below rely on items holding GestureState and state holding TouchPoint.
      if (swipeTracker == null) {
        AnalyticsClient tracker = new AnalyticsClient(2, '\0');
        tracker.items = new ArrayList<>();
        tracker.state = new TouchPoint(0f, 0f, 0L);
        swipeTracker = tracker;
      }

      final TouchPoint lastTouch = (TouchPoint) swipeTracker.state;
      final ArrayList<GestureState> gesturePatterns = (ArrayList) swipeTracker.items;

      switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
          // Down stores raw screen coordinates and wall-clock time in the one shared TouchPoint,
          // which the next down overwrites.
          lastTouch.x = ev.getRawX();
          lastTouch.y = ev.getRawY();
          lastTouch.timestamp = System.currentTimeMillis();
          break;
        case MotionEvent.ACTION_UP:
          // Copying the start keeps stored gestures unchanged when a later down overwrites
          // lastTouch.
          final TouchPoint start = new TouchPoint(lastTouch.x, lastTouch.y, lastTouch.timestamp);
          final TouchPoint end = new TouchPoint(ev.getRawX(), ev.getRawY(), System.currentTimeMillis());
          GestureState g = new GestureState();
          g.start = start;
          g.end = end;
          // distance holds elapsed milliseconds, not space: a down at 1000 and an up at 1250 gives
          // 250.
          g.distance = end.timestamp - start.timestamp;
          gesturePatterns.add(g);

          if(gesturePatterns.size() > 20) {
            // Keep only the 20 most recent gestures.
            gesturePatterns.remove(0);
          }

          // Compares every ordered pair of stored gestures whose starts and ends are near by
          // TouchPoint.isNear, and ranks their duration gap against 100 ms. For example, 250 and
          // 330 differ by 80, which gives -1.
          int c = gesturePatterns.size();
          for(int i = 0; i < c; i++) {
            for(int j = 0; j < c; j++) {
              if(i != j) {
                final GestureState g1 = gesturePatterns.get(i);
                final GestureState g2 = gesturePatterns.get(j);
                if(g1.start.isNear(g2.start) && g1.end.isNear(g2.end)) {
                  float dur = Math.abs(g1.distance - g2.distance);
                  int durationOrder = dur < 100f ? -1 : dur == 100f ? 0 : 1;
                }
              }
            }
          }
          break;
      }
    }
    // Unless touch is disabled, tracking never consumes events; the decision stays with
    // ConstraintLayout.
    return super.onInterceptTouchEvent(ev);
  }

  @Override
  public final void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    // Reapplying on every resize keeps a percent radius in step with the new height.
    applyCornerRadius();
  }

  public void setCornerRadius(final float cornerRadius) {
    // Zeroing both modes first leaves the absolute radius as the only active mode. A negative
    // value becomes 0, and a radius of 0 leaves the drawables as they were.
    this.cornerRadius = 0f;
    this.cornerRadiusPercent = 0f;
    this.cornerRadius = cornerRadius < 0 ? 0 : cornerRadius;

    applyCornerRadius();
  }

  public void setCornerRadiusPercent(final float cornerRadiusPercent) {
    this.cornerRadius = 0f;
    this.cornerRadiusPercent = 0f;

    // Clamped to 0..1; 0.5 of the height gives fully rounded ends.
    this.cornerRadiusPercent = cornerRadiusPercent < 0 ? 0 : cornerRadiusPercent > 1 ? 1 : cornerRadiusPercent;

    applyCornerRadius();
  }

  public void setShouldDisableTouch(boolean shouldDisableTouch) {
    this.shouldDisableTouch = shouldDisableTouch;
  }

  public void setShouldTrackClick(boolean shouldTrackClick) {
    this.shouldTrackClick = shouldTrackClick;
  }

  public void setStrokeColor(@ColorInt int strokeColor) {
    // Keeps the current width and uses one colour for both states, which replaces any separate
    // pressed stroke colour.
    applyStroke(strokeWidth, strokeColor, strokeColor);
  }

  /** Strokes the background: width in pixels, one colour for both states. */
  public void setStroke(float strokeWidth, @ColorInt int strokeColor) {
    applyStroke(Math.round(strokeWidth), strokeColor, strokeColor);
  }

  /** Fills the background with a gradient; a 0 middle or end colour repeats the one before it. */
  public void setBackgroundGradient(@ColorInt int startColor, @ColorInt int centerColor,
      @ColorInt int endColor) {
    // With start red and both others 0, the result is red, red, red, a solid fill. Both drawables
    // are made fully opaque, which overrides any alpha set through applyFillColor.
    int center = centerColor == 0 ? startColor : centerColor;
    int end = endColor == 0 ? center : endColor;
    int[] colors = new int[] { startColor, center, end };
    viewDrawable.setColors(colors);
    viewDrawablePressed.setColors(colors);
    viewDrawable.setAlpha(255);
    viewDrawablePressed.setAlpha(255);
  }
}

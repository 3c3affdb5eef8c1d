/*
 * NestedScrollView with a touch switch. While shouldDisableTouch is set, interception and its own
 * touch handling both return false, so it neither scrolls from gestures nor takes events from
 * children. Otherwise the default behaviour applies.
 */
package co.renletia.c2live.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class BaseNestedScrollView extends NestedScrollView {

  public boolean shouldDisableTouch = false;

  public BaseNestedScrollView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public final boolean onInterceptTouchEvent(MotionEvent ev) {
    if (shouldDisableTouch) {
      // Returning false, not true, lets child views still receive the touches.
      return false;
    }

    return super.onInterceptTouchEvent(ev);
  }

  @Override
  public final boolean onTouchEvent(MotionEvent ev) {
    if (shouldDisableTouch) {
      return false;
    }

    return super.onTouchEvent(ev);
  }

  public void setShouldDisableTouch(boolean shouldDisableTouch) {
    this.shouldDisableTouch = shouldDisableTouch;
  }
}

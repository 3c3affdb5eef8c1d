package co.renletia.c2live.views;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.text.NumberFormat;

import app.livestream.banner.AnimationHandler;

/**
 * A number that counts up to a target value in steps (gem / coin totals): each step animates the
 * shown number from the previous step's value to the next one; AnimationHandler (mode 2) starts
 * the next step when one ends, until the target is passed.
 */
public class CountAnimationTextView extends AppCompatTextView {

  public interface CountAnimationListener {
    void onAnimationStart();

    void onAnimationEnd();

    void onAnimationCancel();
  }

  public interface StepListener {
    void onStepStart();
  }

  public boolean isAnimating = false;
  public boolean isStepping = false;

  @Nullable
  public CountAnimationListener animationListener;

  @Nullable
  public StepListener stepListener;

  @Nullable
  public ValueAnimator animator;

  /** The number on screen. */
  public long displayedValue = 0L;
  /** The end of the current step. */
  public long currentValue = 0L;
  /** Where the counting stops. */
  public long targetValue = 0L;
  /** How much one step adds. */
  public long step = 1L;

  public long stepDuration = 300L;

  private final NumberFormat format = NumberFormat.getIntegerInstance();

  public CountAnimationTextView(@NonNull Context context) {
    super(context);
  }

  public CountAnimationTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  /** Moves the current step's end value on by one step (not past the target). */
  public void advance() {
    currentValue = currentValue + step;
    if (currentValue > targetValue && currentValue - step < targetValue) {
      currentValue = targetValue;
    }
  }

  /** Shows value without animating. */
  public void setValue(long value) {
    cancel();
    displayedValue = value;
    currentValue = value;
    targetValue = value;
    setText(format.format(value));
  }

  /** Counts from the shown number to target in steps of stepSize. */
  public void countTo(long target, long stepSize) {
    cancel();
    targetValue = target;
    step = Math.max(1L, stepSize);
    long start = displayedValue;
    currentValue = start;
    advance();
    if (currentValue > targetValue) {
      setValue(target);
      return;
    }
    ValueAnimator a = ValueAnimator.ofObject(new LongEvaluator(), start, currentValue);
    a.setDuration(stepDuration);
    a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        displayedValue = (Long) animation.getAnimatedValue();
        setText(format.format(displayedValue));
      }
    });
    a.addListener(new AnimationHandler(this, 2));
    animator = a;
    a.start();
  }

  public void cancel() {
    if (animator != null) {
      animator.cancel();
      animator = null;
    }
    isAnimating = false;
    isStepping = false;
  }

  @Override
  protected void onDetachedFromWindow() {
    cancel();
    super.onDetachedFromWindow();
  }

  static final class LongEvaluator implements TypeEvaluator<Long> {
    @Override
    public Long evaluate(float fraction, Long startValue, Long endValue) {
      return startValue + Math.round((endValue - startValue) * (double) fraction);
    }
  }
}

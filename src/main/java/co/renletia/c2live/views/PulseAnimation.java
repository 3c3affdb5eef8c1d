package co.renletia.c2live.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.PulseUpdateListener;

/** Two rings growing out of the centre and fading (the "live" pulse behind an avatar). */
public class PulseAnimation extends View {

  public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public final Paint secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private float pulseProgress = 0f;

  private ValueAnimator progressAnimator;
  private ValueAnimator alphaAnimator;

  public PulseAnimation(@NonNull Context context) {
    this(context, null);
  }

  public PulseAnimation(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    float density = context.getResources().getDisplayMetrics().density;
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(2 * density);
    paint.setColor(0xFFFF3B6B);
    secondaryPaint.setStyle(Paint.Style.STROKE);
    secondaryPaint.setStrokeWidth(density);
    secondaryPaint.setColor(0xFFFF3B6B);
  }

  public float getPulseProgress() {
    return pulseProgress;
  }

  public void setPulseProgress(float pulseProgress) {
    this.pulseProgress = pulseProgress;
    invalidate();
  }

  public void setColor(@ColorInt int color) {
    paint.setColor(color);
    secondaryPaint.setColor(color);
    invalidate();
  }

  public void start() {
    stop();
    progressAnimator = ValueAnimator.ofFloat(0f, 1f);
    progressAnimator.setDuration(1200L);
    progressAnimator.setRepeatCount(ValueAnimator.INFINITE);
    progressAnimator.setInterpolator(new LinearInterpolator());
    progressAnimator.addUpdateListener(new PulseUpdateListener(this, 0));
    alphaAnimator = ValueAnimator.ofInt(255, 0);
    alphaAnimator.setDuration(1200L);
    alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
    alphaAnimator.addUpdateListener(new PulseUpdateListener(this, 1));
    progressAnimator.start();
    alphaAnimator.start();
  }

  public void stop() {
    if (progressAnimator != null) {
      progressAnimator.cancel();
      progressAnimator = null;
    }
    if (alphaAnimator != null) {
      alphaAnimator.cancel();
      alphaAnimator = null;
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    stop();
    super.onDetachedFromWindow();
  }

  @Override
  protected void onDraw(@NonNull Canvas canvas) {
    super.onDraw(canvas);
    float max = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
    float cx = getWidth() / 2f;
    float cy = getHeight() / 2f;
    canvas.drawCircle(cx, cy, max * (0.6f + 0.4f * pulseProgress), paint);
    canvas.drawCircle(cx, cy, max * (0.6f + 0.4f * ((pulseProgress + 0.5f) % 1f)), secondaryPaint);
  }
}

package co.renletia.c2live.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callbacks.TaskRunnable;

/**
 * A ring that wobbles with the guest's voice level: targetAmplitude is set from the audio level,
 * and a frame task (TaskRunnable mode 9) eases amplitude towards it and moves the phase.
 */
public class CircularWaveformView extends View {

  public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public final Path path = new Path();

  public float amplitude = 0f;
  public float targetAmplitude = 0f;
  public float smoothing = 0.2f;
  public float phase = 0f;
  public int fps = 30;
  public int waves = 6;

  private Runnable frameTask;

  public CircularWaveformView(@NonNull Context context) {
    this(context, null);
  }

  public CircularWaveformView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    paint.setColor(0xCCFFFFFF);
  }

  /** Audio level in 0..1. */
  public void setLevel(float level) {
    targetAmplitude = Math.max(0f, Math.min(1f, level));
  }

  public void setColor(@ColorInt int color) {
    paint.setColor(color);
    invalidate();
  }

  public void start() {
    if (frameTask == null) {
      frameTask = new TaskRunnable(this, 9);
      post(frameTask);
    }
  }

  public void stop() {
    if (frameTask != null) {
      removeCallbacks(frameTask);
      frameTask = null;
    }
    amplitude = 0f;
    targetAmplitude = 0f;
    invalidate();
  }

  @Override
  protected void onDetachedFromWindow() {
    stop();
    super.onDetachedFromWindow();
  }

  @Override
  protected void onDraw(@NonNull Canvas canvas) {
    super.onDraw(canvas);
    float cx = getWidth() / 2f;
    float cy = getHeight() / 2f;
    float maxWobble = Math.min(cx, cy) * 0.15f;
    float base = Math.min(cx, cy) - maxWobble - paint.getStrokeWidth();
    path.reset();
    int steps = 120;
    for (int i = 0; i <= steps; i++) {
      double a = 2 * Math.PI * i / steps;
      float r = base + (float) (Math.sin(a * waves + phase) * maxWobble * amplitude);
      float x = cx + (float) Math.cos(a) * r;
      float y = cy + (float) Math.sin(a) * r;
      if (i == 0) {
        path.moveTo(x, y);
      } else {
        path.lineTo(x, y);
      }
    }
    path.close();
    canvas.drawPath(path, paint);
  }
}

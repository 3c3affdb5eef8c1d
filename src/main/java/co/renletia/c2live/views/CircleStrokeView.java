package co.renletia.c2live.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** A circle outline (the ring around a speaking guest's avatar). */
public class CircleStrokeView extends View {

  public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public CircleStrokeView(@NonNull Context context) {
    this(context, null);
  }

  public CircleStrokeView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    paint.setColor(0xFFFFFFFF);
  }

  public void setStrokeColor(@ColorInt int color) {
    paint.setColor(color);
    invalidate();
  }

  public void setStrokeWidth(float width) {
    paint.setStrokeWidth(width);
    invalidate();
  }

  @Override
  protected void onDraw(@NonNull Canvas canvas) {
    super.onDraw(canvas);
    float radius = (Math.min(getWidth(), getHeight()) - paint.getStrokeWidth()) / 2f;
    canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
  }
}

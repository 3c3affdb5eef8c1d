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

/**
 * A rounded border with a small arrow (a speech-bubble outline) whose point sits at a given x,
 * on the bottom edge or, when asked, on the top edge.
 */
public class StreamArrowBorderView extends View {

  public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public final Path path = new Path();

  public float xPosOfPoint = -1f;
  public boolean shouldDrawPointTop = false;
  public float pointSize;
  public float cornerRadius;

  public StreamArrowBorderView(@NonNull Context context) {
    this(context, null);
  }

  public StreamArrowBorderView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    float density = context.getResources().getDisplayMetrics().density;
    pointSize = 8 * density;
    cornerRadius = 12 * density;
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(density);
    paint.setColor(0x80FFFFFF);
  }

  public void setXPosOfPoint(float x) {
    xPosOfPoint = x;
    invalidate();
  }

  public void setShouldDrawPointTop(boolean top) {
    shouldDrawPointTop = top;
    invalidate();
  }

  public void setBorderColor(@ColorInt int color) {
    paint.setColor(color);
    invalidate();
  }

  @Override
  protected void onDraw(@NonNull Canvas canvas) {
    super.onDraw(canvas);
    float w = getWidth();
    float h = getHeight();
    float inset = paint.getStrokeWidth() / 2f;
    float top = shouldDrawPointTop ? pointSize : inset;
    float bottom = shouldDrawPointTop ? h - inset : h - pointSize;
    float x = xPosOfPoint < 0 ? w / 2f : Math.max(cornerRadius + pointSize,
        Math.min(w - cornerRadius - pointSize, xPosOfPoint));
    path.reset();
    path.addRoundRect(inset, top, w - inset, bottom, cornerRadius, cornerRadius, Path.Direction.CW);
    canvas.drawPath(path, paint);
    path.reset();
    if (shouldDrawPointTop) {
      path.moveTo(x - pointSize, top);
      path.lineTo(x, top - pointSize + inset);
      path.lineTo(x + pointSize, top);
    } else {
      path.moveTo(x - pointSize, bottom);
      path.lineTo(x, bottom + pointSize - inset);
      path.lineTo(x + pointSize, bottom);
    }
    canvas.drawPath(path, paint);
  }
}

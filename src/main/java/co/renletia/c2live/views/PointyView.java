package co.renletia.c2live.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** A small downward triangle under a selected coin package card, in the card's colour. */
public class PointyView extends View {

  public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public final Path path = new Path();

  public PointyView(@NonNull Context context) {
    this(context, null);
  }

  public PointyView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    paint.setColor(Color.TRANSPARENT);
  }

  public void setColor(@ColorInt int color) {
    paint.setColor(color);
    invalidate();
  }

  /** Colour as "#RRGGBB" / "#AARRGGBB"; an unreadable or empty value draws nothing. */
  public void setColor(@Nullable String hex) {
    int color = Color.TRANSPARENT;
    if (hex != null && !hex.isEmpty()) {
      try {
        color = Color.parseColor(hex.startsWith("#") ? hex : "#" + hex);
      } catch (IllegalArgumentException ignored) {
        color = Color.TRANSPARENT;
      }
    }
    setColor(color);
  }

  @Override
  protected void onDraw(@NonNull Canvas canvas) {
    super.onDraw(canvas);
    path.reset();
    path.moveTo(0, 0);
    path.lineTo(getWidth(), 0);
    path.lineTo(getWidth() / 2f, getHeight());
    path.close();
    canvas.drawPath(path, paint);
  }
}

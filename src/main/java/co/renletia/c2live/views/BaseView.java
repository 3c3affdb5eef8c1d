package co.renletia.c2live.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** A plain rounded shape (buttons' backgrounds, badges, dim overlays) with a fill and a border. */
public class BaseView extends View {

  public final GradientDrawable shape = new GradientDrawable();

  public int borderWidth;

  @ColorInt
  public int fillColor;

  @ColorInt
  public int borderColor;

  public BaseView(@NonNull Context context) {
    this(context, null);
  }

  public BaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    float density = context.getResources().getDisplayMetrics().density;
    borderWidth = Math.round(density);
    shape.setCornerRadius(8 * density);
    Drawable current = getBackground();
    if (current == null) {
      setBackground(shape);
    }
  }

  public void setFillColor(@ColorInt int color) {
    fillColor = color;
    shape.setColor(color);
    setBackground(shape);
  }

  /** Same as {@link #setFillColor(int)}: the colour of the shape's body. */
  public void setBodyColor(@ColorInt int color) {
    setFillColor(color);
  }

  public void setBorderColor(@ColorInt int color) {
    borderColor = color;
    shape.setStroke(borderWidth, color);
    setBackground(shape);
  }

  /** How the colours were last applied (passed back to {@link #applyColors}). */
  public int colorMode;

  /** Same as {@link #colorMode} (the top-gifter rows' name). */
  public int getOverlayView() {
    return colorMode;
  }

  /** Body and border colour at once. */
  public void applyColors(int mode, @ColorInt int fill, @ColorInt int stroke) {
    colorMode = mode;
    setFillColor(fill);
    setBorderColor(stroke);
  }

  public void setCornerRadius(float radius) {
    shape.setCornerRadius(radius);
    setBackground(shape);
  }

  /** Fill colour of any view: a BaseView's shape, or the view's gradient background. */
  public static void setFillColor(@NonNull View view, @ColorInt int color) {
    if (view instanceof BaseView) {
      ((BaseView) view).setFillColor(color);
    } else if (view instanceof BaseConstraintLayout) {
      ((BaseConstraintLayout) view).applyFillColor(1f, color);
    } else if (view.getBackground() instanceof GradientDrawable) {
      ((GradientDrawable) view.getBackground().mutate()).setColor(color);
    } else {
      view.setBackgroundColor(color);
    }
  }

  public static void setBorderColor(@NonNull View view, @ColorInt int color) {
    if (view instanceof BaseView) {
      ((BaseView) view).setBorderColor(color);
    } else if (view instanceof BaseConstraintLayout) {
      ((BaseConstraintLayout) view).setStrokeColor(color);
    } else if (view.getBackground() instanceof GradientDrawable) {
      int width = Math.round(view.getResources().getDisplayMetrics().density);
      ((GradientDrawable) view.getBackground().mutate()).setStroke(width, color);
    }
  }

  public static void setStrokeColor(@NonNull View view, @ColorInt int color) {
    setBorderColor(view, color);
  }
}

package co.renletia.c2live.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** A view filled with a vertical two-colour gradient (used as shades over video and cards). */
public class GradientView extends View {

  public final GradientDrawable gradient = new GradientDrawable();

  @ColorInt
  public int startColor = 0x00000000;

  @ColorInt
  public int endColor = 0x99000000;

  public GradientView(@NonNull Context context) {
    this(context, null);
  }

  public GradientView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    gradient.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
    applyColors();
  }

  public void setGradientColors(@ColorInt int startColor, @ColorInt int endColor) {
    this.startColor = startColor;
    this.endColor = endColor;
    applyColors();
  }

  public void setOrientation(@NonNull GradientDrawable.Orientation orientation) {
    gradient.setOrientation(orientation);
    invalidate();
  }

  private void applyColors() {
    gradient.setColors(new int[] { startColor, endColor });
    setBackground(gradient);
  }
}

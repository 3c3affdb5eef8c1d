package co.renletia.c2live.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Page dots under the gift grid: one dot per page, the selected one highlighted. */
public class DotIndicatorView extends View {

  public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public int count = 0;
  public int selectedIndex = 0;

  @ColorInt
  public int selectedColor = 0xFFFFFFFF;

  @ColorInt
  public int normalColor = 0x66FFFFFF;

  public float dotRadius;
  public float dotSpacing;

  public DotIndicatorView(@NonNull Context context) {
    this(context, null);
  }

  public DotIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    float density = context.getResources().getDisplayMetrics().density;
    dotRadius = 3 * density;
    dotSpacing = 10 * density;
  }

  public int getCount() {
    return count;
  }

  public void setItemCount(int count) {
    this.count = Math.max(0, count);
    if (selectedIndex >= this.count) {
      selectedIndex = Math.max(0, this.count - 1);
    }
    invalidate();
  }

  public int getSelectedIndex() {
    return selectedIndex;
  }

  public void setSelectedIndex(int selectedIndex) {
    this.selectedIndex = selectedIndex;
    invalidate();
  }

  @Override
  protected void onDraw(@NonNull Canvas canvas) {
    super.onDraw(canvas);
    if (count <= 1) {
      return;
    }
    float total = (count - 1) * dotSpacing;
    float x = getWidth() / 2f - total / 2f;
    float y = getHeight() / 2f;
    for (int i = 0; i < count; i++) {
      paint.setColor(i == selectedIndex ? selectedColor : normalColor);
      canvas.drawCircle(x + i * dotSpacing, y, dotRadius, paint);
    }
  }
}

package co.renletia.c2live.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/** An image scaled to fill the view's width and cropped from the top (profile cover photos). */
public class TopCropImageView extends AppCompatImageView {

  public TopCropImageView(@NonNull Context context) {
    this(context, null);
  }

  public TopCropImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    setScaleType(ScaleType.MATRIX);
  }

  @Override
  protected boolean setFrame(int l, int t, int r, int b) {
    boolean changed = super.setFrame(l, t, r, b);
    applyTopCrop();
    return changed;
  }

  @Override
  public void setImageDrawable(@Nullable Drawable drawable) {
    super.setImageDrawable(drawable);
    applyTopCrop();
  }

  private void applyTopCrop() {
    Drawable d = getDrawable();
    if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
      return;
    }
    float viewW = getWidth() - getPaddingLeft() - getPaddingRight();
    float viewH = getHeight() - getPaddingTop() - getPaddingBottom();
    float scale = Math.max(viewW / d.getIntrinsicWidth(), viewH / d.getIntrinsicHeight());
    Matrix m = new Matrix();
    m.setScale(scale, scale);
    m.postTranslate((viewW - d.getIntrinsicWidth() * scale) / 2f, 0f);
    setImageMatrix(m);
  }
}

package co.renletia.c2live.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/** The app's input field: a rounded box whose border colour shows focus / errors. */
public class BaseEditText extends AppCompatEditText {

  public final GradientDrawable borderDrawable = new GradientDrawable();

  public int strokeWidth;

  @ColorInt
  public int strokeColor = 0xFFD0D0D0;

  @ColorInt
  public int fillColor = 0xFFFFFFFF;

  public BaseEditText(@NonNull Context context) {
    this(context, null);
  }

  public BaseEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    float density = context.getResources().getDisplayMetrics().density;
    strokeWidth = Math.round(density);
    borderDrawable.setCornerRadius(8 * density);
    borderDrawable.setColor(fillColor);
    borderDrawable.setStroke(strokeWidth, strokeColor);
    setBackground(borderDrawable);
  }

  /** Sets the field up for input: normal border and fill, no error shown; the text stays as it is. */
  public void initInput() {
    setError(null);
    borderDrawable.setColor(fillColor);
    borderDrawable.setStroke(strokeWidth, strokeColor);
    setBackground(borderDrawable);
  }

  /** Same as {@link #initInput()} (the edit screens' name for it). */
  public void setupInput() {
    initInput();
  }

  /** Same as {@link #initInput()} (the account settings screens' name for it). */
  public void applyDefaults() {
    initInput();
  }

  /** Same as {@link #initInput()} (the phone validation screens' name for it). */
  public void setup() {
    initInput();
  }

  @Override
  public void setBackgroundColor(@ColorInt int color) {
    fillColor = color;
    borderDrawable.setColor(color);
    setBackground(borderDrawable);
  }

  public void setStrokeColor(@ColorInt int color) {
    strokeColor = color;
    borderDrawable.setStroke(strokeWidth, color);
    setBackground(borderDrawable);
  }
}

package co.renletia.c2live.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

/** The app's rounded button; its fill colour is set by code (enabled / disabled look). */
public class BaseButton extends AppCompatButton {

  public final GradientDrawable backgroundDrawable = new GradientDrawable();

  public float cornerRadius;

  public BaseButton(@NonNull Context context) {
    this(context, null);
  }

  public BaseButton(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    cornerRadius = 24 * context.getResources().getDisplayMetrics().density;
    backgroundDrawable.setCornerRadius(cornerRadius);
    setAllCaps(false);
    setStateListAnimator(null);
  }

  /** Bold or regular label. */
  public void setBold(boolean bold) {
    setTypeface(android.graphics.Typeface.create(getTypeface(),
        bold ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL));
  }

  /** Uses one colour for the pressed and the normal state. */
  public void setButtonPressed_NonPressedSameColor(@ColorInt int color) {
    pressedColor = color;
    normalColor = color;
    setButtonColors(color, color);
  }

  private int pressedColor;
  private int normalColor;

  /** Colour of the button when not pressed. */
  public void setButtonColor(@ColorInt int color) {
    normalColor = color;
    setButtonColors(pressedColor == 0 ? color : pressedColor, color);
  }

  /** Colour of the button while pressed. */
  public void setButtonPressedColor(@ColorInt int color) {
    pressedColor = color;
    setButtonColors(color, normalColor == 0 ? color : normalColor);
  }

  public void setButtonColors(@ColorInt int pressedColor, @ColorInt int normalColor) {
    int[][] states = new int[][] {
        new int[] { android.R.attr.state_pressed },
        new int[] { -android.R.attr.state_pressed },
    };
    backgroundDrawable.setColor(new ColorStateList(states, new int[] { pressedColor, normalColor }));
    setBackground(backgroundDrawable);
  }
}

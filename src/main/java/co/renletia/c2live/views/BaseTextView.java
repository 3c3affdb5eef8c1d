package co.renletia.c2live.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/** The app's text view: an AppCompatTextView that does not scale its text past the system setting. */
public class BaseTextView extends AppCompatTextView {

  public BaseTextView(@NonNull Context context) {
    super(context);
  }

  public BaseTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public BaseTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}

/*
 * ProgressBar that always runs indeterminate. After the XML attributes are applied, its
 * constructor replaces the indeterminate drawable with an app drawable fetched by numeric resource
 * id through ContextCompat, so any drawable set in XML is overridden.
 */
package co.renletia.c2live.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

public class BaseProgressBar extends ProgressBar {

  public BaseProgressBar(@NonNull final Context context, @Nullable final AttributeSet attrs) {
    super(context, attrs);

    setDefaultStyle(context);
  }

  private void setDefaultStyle(@NonNull final Context context) {
    this.setIndeterminate(true);

    final Drawable drawable = ContextCompat.getDrawable(context, 2131231622);
    this.setIndeterminateDrawable(drawable);
  }
}

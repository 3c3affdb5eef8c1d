package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.renletia.c2live.R;

/**
 * An included header row whose root is the header itself (layout/header.xml).
 */
public final class HeaderBinding implements ViewBinding {
  // Which screen built this binding (the constructor's form number); 0 when bound from a layout.
  public final int variant;

  @NonNull
  public final View rootView;

  public View content;

  public HeaderBinding(@NonNull View rootView, Object... parts) {
    // The last part is the form number; a form without one lists the layout's views in order.
    int variant = parts.length > 0 && parts[parts.length - 1] instanceof Integer
        ? (Integer) parts[parts.length - 1] : 0;
    this.variant = variant;
    this.rootView = rootView;
    switch (variant) {
      case 0:
        this.content = (View) parts[0];
        break;
      default:
        break;
    }
  }

  private HeaderBinding(@NonNull View rootView) {
    this.variant = 0;
    this.rootView = rootView;
  }

  /** The progress overlay itself (push-settings screen's saving indicator, ActivityBackHandler 24). */
  @NonNull
  public View getProgressView() {
    return content != null ? content : rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBinding bind(@NonNull View rootView) {
    HeaderBinding binding = new HeaderBinding((View) rootView);
    binding.content = (View) rootView;
    return binding;
  }
}

package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.renletia.c2live.R;

/** The error placeholder shown when a list failed to load (layout/error_view.xml). */
public final class ErrorViewBinding implements ViewBinding {
  @NonNull
  public final View container;

  public ErrorViewBinding(@NonNull View container) {
    this.container = container;
  }

  @Override
  @NonNull
  public View getRoot() {
    return container;
  }

  @NonNull
  public static ErrorViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.error_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorViewBinding bind(@NonNull View rootView) {
    return new ErrorViewBinding(rootView);
  }
}

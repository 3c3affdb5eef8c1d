package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** The included full-screen loading overlay (layout/loading.xml): its root is the overlay itself. */
public final class LoadingBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final View loadingView;

  public LoadingBinding(@NonNull View rootView, @NonNull View loadingView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
  }

  /** The overlay's root (what screens call the loading layout). */
  @NonNull
  public View getLoadingLayout() {
    return rootView;
  }

  /** The overlay's root (top gifters' loading state). */
  @NonNull
  public View getContainer() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingBinding bind(@NonNull View rootView) {
    return new LoadingBinding(rootView, rootView);
  }
}

package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The included error / retry bar of the video screen: its container and a retry button
 * (bound by VideoScreenBinding's callers).
 */
public final class ActionWrapper implements ViewBinding {
  @NonNull
  public final View container;

  @NonNull
  public final View retryButton;

  public ActionWrapper(@NonNull View container, @NonNull View retryButton) {
    this.container = container;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return container;
  }
}

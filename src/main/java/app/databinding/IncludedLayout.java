package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * An included block of a larger screen, bound by its parent binding; only its root is used
 * (shown / hidden as one).
 */
public final class IncludedLayout implements ViewBinding {
  @NonNull
  public final View rootView;

  public IncludedLayout(@NonNull View rootView) {
    this.rootView = rootView;
  }

  /** The block's root (what screens call the block's content). */
  @NonNull
  public View getContent() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludedLayout bind(@NonNull View rootView) {
    return new IncludedLayout(rootView);
  }
}

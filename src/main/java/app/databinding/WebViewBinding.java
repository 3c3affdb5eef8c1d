/*
 * Holds the views of a web page screen: a ConstraintLayout root, back and close buttons, a nested
 * LoadingBinding, two text views and a CustomWebView, all set once by the constructor. bindingType
 * is stored as given, but getRoot() returns the same root for every value.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import co.renletia.c2live.views.CustomWebView;

public final class WebViewBinding implements ViewBinding {
  public final int bindingType;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final LoadingBinding toolbarBinding;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final CustomWebView webView;

  public WebViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton backButton,
      @NonNull ImageButton closeButton, @NonNull LoadingBinding toolbarBinding,
      @NonNull TextView titleView, @NonNull TextView subtitleView, @NonNull CustomWebView webView,
      int bindingType) {
    this.bindingType = bindingType;
    this.rootView = rootView;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.toolbarBinding = toolbarBinding;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Both branches return rootView unchanged, so bindingType has no effect on the result, and the
    // root is already typed as ConstraintLayout, so no cast is needed.
    switch (bindingType) {
      case 0:
        return rootView;
      default:
        return rootView;
    }
  }
}

package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.renletia.c2live.R;

/** The children of EnhancementFilterView (layout/view_enhancement_filter.xml). */
public final class EnhancementFilterViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final View iconButton;

  @NonNull
  public final View sliderArea;

  @NonNull
  public final View seekBar;

  public EnhancementFilterViewBinding(@NonNull View rootView, @NonNull View iconButton,
      @NonNull View sliderArea, @NonNull View seekBar) {
    this.rootView = rootView;
    this.iconButton = iconButton;
    this.sliderArea = sliderArea;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EnhancementFilterViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.filter_icon_button;
      View iconButton = ViewBindings.findChildViewById(rootView, id);
      if (iconButton == null) {
        break missingId;
      }
      id = R.id.filter_slider_area;
      View sliderArea = ViewBindings.findChildViewById(rootView, id);
      if (sliderArea == null) {
        break missingId;
      }
      id = R.id.filter_seek_bar;
      View seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }
      return new EnhancementFilterViewBinding(rootView, iconButton, sliderArea, seekBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

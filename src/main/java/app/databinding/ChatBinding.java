package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.renletia.c2live.R;

/**
 * Small two-part bindings (screen/toolbar/cell plus two children) and the full-screen photo viewer
 * (layout/chat.xml). The constructor form number says which screen built it.
 */
public final class ChatBinding implements ViewBinding {
  // Which screen built this binding (the constructor's form number); 0 when bound from a layout.
  public final int variant;

  @NonNull
  public final View rootView;

  public Object titleBar;

  public Object loading;

  public Object ivPhoto;

  public Object overlayView;

  public Object button;

  public Object layout;

  public Object icon;

  public Object title;

  public View backButton;

  public Object titleText;

  public AppCompatImageView fullScreenImage;

  public ImageButton closeButton;

  public ChatBinding(@NonNull View rootView, int variant, Object... parts) {
    this.variant = variant;
    this.rootView = rootView;
    switch (variant) {
      case 7:
        this.titleBar = parts[0];
        this.loading = parts[1];
        break;
      case 10:
        this.ivPhoto = parts[0];
        this.overlayView = parts[1];
        break;
      case 11:
        this.button = parts[0];
        this.layout = parts[1];
        break;
      case 13:
        this.icon = parts[0];
        this.title = parts[1];
        break;
      case 15:
        this.backButton = (View) parts[0];
        this.titleText = parts[1];
        break;
      default:
        break;
    }
  }

  private ChatBinding(@NonNull View rootView) {
    this.variant = 0;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ChatBinding binding = new ChatBinding((View) rootView);
      id = R.id.full_screen_image;
      AppCompatImageView fullScreenImage = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenImage == null) {
        break missingId;
      }
      binding.fullScreenImage = fullScreenImage;
      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      binding.closeButton = closeButton;
      return binding;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

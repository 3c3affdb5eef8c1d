package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;


/**
 * A level-progress block: rank text over a progress bar.
 */
public final class ProgressLayoutBinding implements ViewBinding {
  // Which screen built this binding (the constructor's form number); 0 when bound from a layout.
  public final int variant;

  @NonNull
  public final View rootView;

  public Object rankText;

  public Object progressBar;

  public Object progressText;

  public ProgressLayoutBinding(@NonNull View rootView, Object... parts) {
    // The last part is the form number; a form without one lists the layout's views in order.
    int variant = parts.length > 0 && parts[parts.length - 1] instanceof Integer
        ? (Integer) parts[parts.length - 1] : 0;
    this.variant = variant;
    this.rootView = rootView;
    switch (variant) {
      case 0:
        this.rankText = parts[0];
        this.progressBar = parts[1];
        break;
      case 22:
        // VIP level progress panel (FrameData2 form 22): progress text, then the rank line.
        this.progressText = parts[0];
        this.rankText = parts[1];
        break;
      default:
        break;
    }
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}

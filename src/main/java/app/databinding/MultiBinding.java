package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;


/**
 * A level badge: icon and level text.
 */
public final class MultiBinding implements ViewBinding {
  // Which screen built this binding (the constructor's form number); 0 when bound from a layout.
  public final int variant;

  @NonNull
  public final View rootView;

  public Object levelIcon;

  public Object levelText;

  // Form 11: the Briro Mex level card as its reply handler (ResponseHandler 14) reads it.
  public Object headerView;
  public Object extraView;
  public Object detailView;
  public Object statusView;
  public Object progressBar;
  public Object labelView;
  public Object infoView;
  public Object imageView;

  public MultiBinding(@NonNull View rootView, Object... parts) {
    // The last part is the form number; a form without one lists the layout's views in order.
    int variant = parts.length > 0 && parts[parts.length - 1] instanceof Integer
        ? (Integer) parts[parts.length - 1] : 0;
    this.variant = variant;
    this.rootView = rootView;
    switch (variant) {
      case 0:
        this.levelIcon = parts[0];
        this.levelText = parts[1];
        break;
      case 11:
        this.headerView = parts[0];
        this.extraView = parts[1];
        this.detailView = parts[2];
        this.statusView = parts[3];
        this.progressBar = parts[4];
        this.labelView = parts[5];
        this.infoView = parts[6];
        this.imageView = parts[7];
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

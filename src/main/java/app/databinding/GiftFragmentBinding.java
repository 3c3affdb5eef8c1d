package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;


/**
 * The gift sheet of a live stream: coin store, gift details and gift grid panels side by side with
 * the arrow border that points at the gift button.
 */
public final class GiftFragmentBinding implements ViewBinding {
  // Which screen built this binding (the constructor's form number); 0 when bound from a layout.
  public final int variant;

  @NonNull
  public final View rootView;

  public Object coinsPanel;

  public Object infoPanel;

  public Object giftPanel;

  public Object container;

  public Object arrowBorder;

  public Object content;

  public Object full;

  public Object panel;

  public GiftFragmentBinding(@NonNull View rootView, Object... parts) {
    // The last part is the form number; a form without one lists the layout's views in order.
    int variant = parts.length > 0 && parts[parts.length - 1] instanceof Integer
        ? (Integer) parts[parts.length - 1] : 0;
    this.variant = variant;
    this.rootView = rootView;
    switch (variant) {
      case 6:
        this.coinsPanel = parts[0];
        this.infoPanel = parts[1];
        this.giftPanel = parts[2];
        this.container = parts[3];
        this.arrowBorder = parts[4];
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

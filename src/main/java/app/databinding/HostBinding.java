package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;


/**
 * The host's special-gift sheet: its content and the arrow border under it.
 */
public final class HostBinding implements ViewBinding {
  // Which screen built this binding (the constructor's form number); 0 when bound from a layout.
  public final int variant;

  @NonNull
  public final View rootView;

  public Object content;

  public Object arrow;

  public HostBinding(@NonNull View rootView, int variant, Object... parts) {
    this.variant = variant;
    this.rootView = rootView;
    switch (variant) {
      case 9:
        this.content = parts[0];
        this.arrow = parts[1];
        break;
      default:
        break;
    }
  }

  /** The sheet's content (other screens' names for it: inner, streamItem, panel). */
  public HostLayoutBinding getInner() {
    return (HostLayoutBinding) content;
  }

  public HostStreamItem getStreamItem() {
    return new HostStreamItem((HostLayoutBinding) content);
  }

  public Object getPanel() {
    return content;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}

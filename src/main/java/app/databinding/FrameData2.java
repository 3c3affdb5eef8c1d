package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A small screen binding built by hand in the fragments' onCreateView from the views they looked
 * up: (root, parts..., formNumber). The parts are kept in order as firstView, secondView, thirdView;
 * form 17 (ProfileFollowTabsFragment: back button, tab strip, pager) also names them.
 * Forms: 15 MyProfileEditFragment (close button, bio row, photos row), 17 follow tabs,
 * 22 VipLevelFragment's progress panel (progress text, VIP level, VIP manager level).
 */
public final class FrameData2 implements ViewBinding {
  // Which screen built this binding (the constructor's form number).
  public final int variant;

  @NonNull
  public final View rootView;

  public Object firstView;
  public Object secondView;
  public Object thirdView;

  public Object backButton;
  public Object tabLayout;
  public Object pager;

  public FrameData2(@NonNull View rootView, Object... parts) {
    int variant = parts.length > 0 && parts[parts.length - 1] instanceof Integer
        ? (Integer) parts[parts.length - 1] : 0;
    this.variant = variant;
    this.rootView = rootView;
    int count = parts.length > 0 && parts[parts.length - 1] instanceof Integer ? parts.length - 1 : parts.length;
    if (count > 0) this.firstView = parts[0];
    if (count > 1) this.secondView = parts[1];
    if (count > 2) this.thirdView = parts[2];
    if (variant == 17) {
      this.backButton = firstView;
      this.tabLayout = secondView;
      this.pager = thirdView;
    }
  }

  /** Form 14 (AccountSettingFragment's menu): the background root. */
  public Object getPrimary() {
    return firstView;
  }

  /** Form 14: the sliding panel. */
  public Object getSecondary() {
    return secondView;
  }

  /** Form 14: the panel's skip button. */
  public Object getTertiary() {
    return thirdView;
  }

  /** The root view (BindingViewHolder's item view). */
  public View getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

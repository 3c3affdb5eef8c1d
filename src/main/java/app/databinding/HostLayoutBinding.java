package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The host's special-gift sheet (bound by HostGiftFragment from its own layout), in two forms:
 * the whole content (banked panel, purchase panel, three gift counters, the items row with its
 * three buttons and arrows) and the purchase panel (buttons, icon, progress bars, texts).
 * The purchase form is recognised by its first part not being the banked panel's binding.
 */
public final class HostLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout panel;

  public Object bankedPanelOrButton;
  public Object purchasePanelOrProgress;
  public Object counter1OrIcon;
  public Object counter2OrProgress;
  public Object counter3OrToast;
  public Object itemsPanelOrDescription;
  public Object divider1;
  public Object divider2;
  public Object divider3;
  public Object item1OrButton;
  public Object arrow1OrPrice;
  public Object item2OrTitle;
  public Object arrow2OrBuyText;
  public Object item3OrLabel;
  public Object arrow3;
  public Object nameText;
  public Object footerText;
  public View tapArea;

  public HostLayoutBinding(@NonNull ConstraintLayout panel, Object p0, Object p1, Object p2,
      Object p3, Object p4, Object p5, Object p6, Object p7, Object p8, Object p9, Object p10,
      Object p11, Object p12, Object p13, Object p14) {
    this.panel = panel;
    if (p0 instanceof HostLayoutBindingItem) {
      // content: banked, purchase, counters, items panel, dividers, then button/arrow pairs
      bankedPanelOrButton = p0;
      purchasePanelOrProgress = p1;
      counter1OrIcon = p2;
      counter2OrProgress = p3;
      counter3OrToast = p4;
      itemsPanelOrDescription = p5;
      divider1 = p6;
      divider2 = p7;
      divider3 = p8;
      item1OrButton = p9;
      arrow1OrPrice = p10;
      item2OrTitle = p11;
      arrow2OrBuyText = p12;
      item3OrLabel = p13;
      arrow3 = p14;
    } else {
      // purchase panel: button, close button, icon, progress, second progress, description,
      // footer, "items added" toast, buy text, title, name, price, label, action area, divider
      item1OrButton = p0;
      bankedPanelOrButton = p1;
      counter1OrIcon = p2;
      purchasePanelOrProgress = p3;
      counter2OrProgress = p4;
      itemsPanelOrDescription = p5;
      divider1 = p6;
      footerText = p6;
      counter3OrToast = p7;
      arrow2OrBuyText = p8;
      item2OrTitle = p9;
      nameText = p10;
      arrow1OrPrice = p11;
      item3OrLabel = p12;
      tapArea = (View) p13;
      divider2 = p14;
    }
  }

  // Other screens' names for the parts.
  // Content form: the purchase panel (giftPanel, actionItem, child), items row, banked panel.
  public HostLayoutBinding getGiftPanel() {
    return (HostLayoutBinding) purchasePanelOrProgress;
  }

  /** Content form: the purchase panel; purchase form: its progress bar. */
  public Object getChild() {
    return purchasePanelOrProgress;
  }

  public View getNotifyFilterLayout() {
    return (View) itemsPanelOrDescription;
  }

  public HostLayoutBindingItem getGlobalOther() {
    return (HostLayoutBindingItem) bankedPanelOrButton;
  }

  // Purchase form: the panel, buy text + progress (money purchase), label + second progress (gems).
  public View getHeaderLayout() {
    return panel;
  }

  public View getBadgeView() {
    return (View) arrow2OrBuyText;
  }

  public View getUseLabel() {
    return (View) arrow2OrBuyText;
  }

  public View getProgressBar() {
    return (View) purchasePanelOrProgress;
  }

  /** Purchase form: the money-purchase button's progress bar. */
  public View getActionButton() {
    return (View) purchasePanelOrProgress;
  }

  public View getErrorText() {
    return (View) item3OrLabel;
  }

  public View getBuyLabel() {
    return (View) item3OrLabel;
  }

  public View getLoadingBar() {
    return (View) counter2OrProgress;
  }

  public View getBuyProgress() {
    return (View) counter2OrProgress;
  }

  public Object getSubtitleText() {
    return footerText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return panel;
  }
}

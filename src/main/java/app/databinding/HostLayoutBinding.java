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

  @Override
  @NonNull
  public View getRoot() {
    return panel;
  }
}

package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.renletia.c2live.R;
import co.renletia.c2live.views.BaseConstraintLayout;
import co.renletia.c2live.views.DotIndicatorView;

/**
 * The gift grid panel of the gift sheet (layout/gift_panel.xml): categories, gift pages with their dot
 * indicator, coin balance and the recharge button.
 */
public final class GiftPanelBinding implements ViewBinding {
  @NonNull
  public final BaseConstraintLayout rootView;

  public BaseConstraintLayout rootLayout;

  public BaseConstraintLayout panelBackground;

  public ConstraintLayout content;

  public RecyclerView categoriesRecyclerView;

  public FrameLayout giftsContainer;

  public RecyclerView giftsRecyclerView;

  public DotIndicatorView dotIndicator;

  public RecyclerView dotsRecyclerView;

  public AppCompatImageView coinBalanceIcon;

  public AppCompatTextView coinBalanceText;

  public TextView rechargeButton;

  public AppCompatTextView hintView;

  public AppCompatTextView giftCountView;

  public LinearLayout giftOptionsView;

  public View extraActionView;

  public View extraBadgeView;

  public AppCompatTextView extraLabelView;

  public AppCompatImageView extraIconView;

  public AppCompatTextView extraHintView;

  private GiftPanelBinding(@NonNull BaseConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftPanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      GiftPanelBinding binding = new GiftPanelBinding((BaseConstraintLayout) rootView);
      binding.rootLayout = (BaseConstraintLayout) rootView;
      id = R.id.panel_background;
      BaseConstraintLayout panelBackground = ViewBindings.findChildViewById(rootView, id);
      if (panelBackground == null) {
        break missingId;
      }
      binding.panelBackground = panelBackground;
      id = R.id.gift_panel_content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      binding.content = content;
      id = R.id.categories_recycler_view;
      RecyclerView categoriesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (categoriesRecyclerView == null) {
        break missingId;
      }
      binding.categoriesRecyclerView = categoriesRecyclerView;
      id = R.id.gifts_container;
      FrameLayout giftsContainer = ViewBindings.findChildViewById(rootView, id);
      if (giftsContainer == null) {
        break missingId;
      }
      binding.giftsContainer = giftsContainer;
      id = R.id.gifts_recycler_view;
      RecyclerView giftsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (giftsRecyclerView == null) {
        break missingId;
      }
      binding.giftsRecyclerView = giftsRecyclerView;
      id = R.id.dot_indicator;
      DotIndicatorView dotIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotIndicator == null) {
        break missingId;
      }
      binding.dotIndicator = dotIndicator;
      id = R.id.dots_recycler_view;
      RecyclerView dotsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dotsRecyclerView == null) {
        break missingId;
      }
      binding.dotsRecyclerView = dotsRecyclerView;
      id = R.id.coin_balance_icon;
      AppCompatImageView coinBalanceIcon = ViewBindings.findChildViewById(rootView, id);
      if (coinBalanceIcon == null) {
        break missingId;
      }
      binding.coinBalanceIcon = coinBalanceIcon;
      id = R.id.coin_balance_text;
      AppCompatTextView coinBalanceText = ViewBindings.findChildViewById(rootView, id);
      if (coinBalanceText == null) {
        break missingId;
      }
      binding.coinBalanceText = coinBalanceText;
      id = R.id.recharge_button;
      TextView rechargeButton = ViewBindings.findChildViewById(rootView, id);
      if (rechargeButton == null) {
        break missingId;
      }
      binding.rechargeButton = rechargeButton;
      id = R.id.gift_hint;
      AppCompatTextView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }
      binding.hintView = hintView;
      id = R.id.gift_count_view;
      AppCompatTextView giftCountView = ViewBindings.findChildViewById(rootView, id);
      if (giftCountView == null) {
        break missingId;
      }
      binding.giftCountView = giftCountView;
      id = R.id.gift_options_view;
      LinearLayout giftOptionsView = ViewBindings.findChildViewById(rootView, id);
      if (giftOptionsView == null) {
        break missingId;
      }
      binding.giftOptionsView = giftOptionsView;
      id = R.id.extra_action_view;
      View extraActionView = ViewBindings.findChildViewById(rootView, id);
      if (extraActionView == null) {
        break missingId;
      }
      binding.extraActionView = extraActionView;
      id = R.id.extra_badge_view;
      View extraBadgeView = ViewBindings.findChildViewById(rootView, id);
      if (extraBadgeView == null) {
        break missingId;
      }
      binding.extraBadgeView = extraBadgeView;
      id = R.id.extra_label_view;
      AppCompatTextView extraLabelView = ViewBindings.findChildViewById(rootView, id);
      if (extraLabelView == null) {
        break missingId;
      }
      binding.extraLabelView = extraLabelView;
      id = R.id.extra_icon_view;
      AppCompatImageView extraIconView = ViewBindings.findChildViewById(rootView, id);
      if (extraIconView == null) {
        break missingId;
      }
      binding.extraIconView = extraIconView;
      id = R.id.extra_hint_view;
      AppCompatTextView extraHintView = ViewBindings.findChildViewById(rootView, id);
      if (extraHintView == null) {
        break missingId;
      }
      binding.extraHintView = extraHintView;
      return binding;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

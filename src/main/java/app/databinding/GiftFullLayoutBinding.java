package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.renletia.c2live.R;

/**
 * The full-width VIP gifts panel (layout/gift_full_layout.xml).
 */
public final class GiftFullLayoutBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  public RecyclerView vipRecyclerView;

  public AppCompatTextView tvStatus;

  public ProgressBar progressView;

  /** The gift-list area of the full panel (shown while the gift list is loaded). */
  public View contentLayout;

  /** The gift pages list. */
  public RecyclerView recycler;

  /** The special-gift (banked gift) panel. */
  public View specialPanel;

  /** The gift tab's panel (hidden while a purchase runs). */
  public View giftPanel;

  /** The tab indicator under the gift / special-gift tab texts. */
  public View slidingPanel;

  /** The special-gift category list. */
  public RecyclerView specialCategoryList;

  public AppCompatTextView tabGiftText;

  public AppCompatTextView tabSpecialText;

  private GiftFullLayoutBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftFullLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.gift_full_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftFullLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      GiftFullLayoutBinding binding = new GiftFullLayoutBinding((View) rootView);
      id = R.id.vip_recycler_view;
      RecyclerView vipRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (vipRecyclerView == null) {
        break missingId;
      }
      binding.vipRecyclerView = vipRecyclerView;
      id = R.id.tv_status;
      AppCompatTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }
      binding.tvStatus = tvStatus;
      id = R.id.progress_view;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }
      binding.progressView = progressView;
      binding.contentLayout = ViewBindings.findChildViewById(rootView, R.id.gift_full_content_layout);
      binding.recycler = ViewBindings.findChildViewById(rootView, R.id.gift_full_recycler);
      binding.specialPanel = ViewBindings.findChildViewById(rootView, R.id.gift_full_special_panel);
      binding.giftPanel = ViewBindings.findChildViewById(rootView, R.id.gift_full_gift_panel);
      binding.slidingPanel = ViewBindings.findChildViewById(rootView, R.id.gift_full_sliding_panel);
      binding.specialCategoryList = ViewBindings.findChildViewById(rootView, R.id.gift_full_special_category_list);
      binding.tabGiftText = ViewBindings.findChildViewById(rootView, R.id.gift_full_tab_gift_text);
      binding.tabSpecialText = ViewBindings.findChildViewById(rootView, R.id.gift_full_tab_special_text);
      return binding;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

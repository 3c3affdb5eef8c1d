package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.renletia.c2live.R;

/**
 * One page of the gift grid: eight gift cells (layout/gift_item.xml).
 */
public final class GiftItemBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  public ConstraintLayout layoutGift1;

  public AppCompatImageView ivGift1;

  public AppCompatImageView ivGiftCoin1;

  public AppCompatImageView ivGiftVip1;

  public AppCompatTextView tvGiftName1;

  public AppCompatTextView itemCounter1;

  public ConstraintLayout layoutGift2;

  public AppCompatImageView ivGift2;

  public AppCompatImageView ivGiftCoin2;

  public AppCompatImageView ivGiftVip2;

  public AppCompatTextView tvGiftName2;

  public AppCompatTextView itemCounter2;

  public ConstraintLayout layoutGift3;

  public AppCompatImageView ivGift3;

  public AppCompatImageView ivGiftCoin3;

  public AppCompatImageView ivGiftVip3;

  public AppCompatTextView tvGiftName3;

  public AppCompatTextView itemCounter3;

  public ConstraintLayout layoutGift4;

  public AppCompatImageView ivGift4;

  public AppCompatImageView ivGiftCoin4;

  public AppCompatImageView ivGiftVip4;

  public AppCompatTextView tvGiftName4;

  public AppCompatTextView itemCounter4;

  public ConstraintLayout layoutGift5;

  public AppCompatImageView ivGift5;

  public AppCompatImageView ivGiftCoin5;

  public AppCompatImageView ivGiftVip5;

  public AppCompatTextView tvGiftName5;

  public AppCompatTextView itemCounter5;

  public ConstraintLayout layoutGift6;

  public AppCompatImageView ivGift6;

  public AppCompatImageView ivGiftCoin6;

  public AppCompatImageView ivGiftVip6;

  public AppCompatTextView tvGiftName6;

  public AppCompatTextView itemCounter6;

  public ConstraintLayout layoutGift7;

  public AppCompatImageView ivGift7;

  public AppCompatImageView ivGiftCoin7;

  public AppCompatImageView ivGiftVip7;

  public AppCompatTextView tvGiftName7;

  public AppCompatTextView itemCounter7;

  public ConstraintLayout layoutGift8;

  public AppCompatImageView ivGift8;

  public AppCompatImageView ivGiftCoin8;

  public AppCompatImageView ivGiftVip8;

  public AppCompatTextView tvGiftName8;

  public AppCompatTextView itemCounter8;

  private GiftItemBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return bind(inflater.inflate(R.layout.gift_item, parent, false));
  }

  @NonNull
  public static GiftItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      GiftItemBinding binding = new GiftItemBinding((View) rootView);
      id = R.id.layout_gift1;
      ConstraintLayout layoutGift1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutGift1 == null) {
        break missingId;
      }
      binding.layoutGift1 = layoutGift1;
      id = R.id.iv_gift1;
      AppCompatImageView ivGift1 = ViewBindings.findChildViewById(rootView, id);
      if (ivGift1 == null) {
        break missingId;
      }
      binding.ivGift1 = ivGift1;
      id = R.id.iv_gift_coin1;
      AppCompatImageView ivGiftCoin1 = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftCoin1 == null) {
        break missingId;
      }
      binding.ivGiftCoin1 = ivGiftCoin1;
      id = R.id.iv_gift_vip1;
      AppCompatImageView ivGiftVip1 = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftVip1 == null) {
        break missingId;
      }
      binding.ivGiftVip1 = ivGiftVip1;
      id = R.id.tv_gift_name1;
      AppCompatTextView tvGiftName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftName1 == null) {
        break missingId;
      }
      binding.tvGiftName1 = tvGiftName1;
      id = R.id.item_counter1;
      AppCompatTextView itemCounter1 = ViewBindings.findChildViewById(rootView, id);
      if (itemCounter1 == null) {
        break missingId;
      }
      binding.itemCounter1 = itemCounter1;
      id = R.id.layout_gift2;
      ConstraintLayout layoutGift2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutGift2 == null) {
        break missingId;
      }
      binding.layoutGift2 = layoutGift2;
      id = R.id.iv_gift2;
      AppCompatImageView ivGift2 = ViewBindings.findChildViewById(rootView, id);
      if (ivGift2 == null) {
        break missingId;
      }
      binding.ivGift2 = ivGift2;
      id = R.id.iv_gift_coin2;
      AppCompatImageView ivGiftCoin2 = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftCoin2 == null) {
        break missingId;
      }
      binding.ivGiftCoin2 = ivGiftCoin2;
      id = R.id.iv_gift_vip2;
      AppCompatImageView ivGiftVip2 = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftVip2 == null) {
        break missingId;
      }
      binding.ivGiftVip2 = ivGiftVip2;
      id = R.id.tv_gift_name2;
      AppCompatTextView tvGiftName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftName2 == null) {
        break missingId;
      }
      binding.tvGiftName2 = tvGiftName2;
      id = R.id.item_counter2;
      AppCompatTextView itemCounter2 = ViewBindings.findChildViewById(rootView, id);
      if (itemCounter2 == null) {
        break missingId;
      }
      binding.itemCounter2 = itemCounter2;
      id = R.id.layout_gift3;
      ConstraintLayout layoutGift3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutGift3 == null) {
        break missingId;
      }
      binding.layoutGift3 = layoutGift3;
      id = R.id.iv_gift3;
      AppCompatImageView ivGift3 = ViewBindings.findChildViewById(rootView, id);
      if (ivGift3 == null) {
        break missingId;
      }
      binding.ivGift3 = ivGift3;
      id = R.id.iv_gift_coin3;
      AppCompatImageView ivGiftCoin3 = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftCoin3 == null) {
        break missingId;
      }
      binding.ivGiftCoin3 = ivGiftCoin3;
      id = R.id.iv_gift_vip3;
      AppCompatImageView ivGiftVip3 = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftVip3 == null) {
        break missingId;
      }
      binding.ivGiftVip3 = ivGiftVip3;
      id = R.id.tv_gift_name3;
      AppCompatTextView tvGiftName3 = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftName3 == null) {
        break missingId;
      }
      binding.tvGiftName3 = tvGiftName3;
      id = R.id.item_counter3;
      AppCompatTextView itemCounter3 = ViewBindings.findChildViewById(rootView, id);
      if (itemCounter3 == null) {
        break missingId;
      }
      binding.itemCounter3 = itemCounter3;
      id = R.id.layout_gift4;
      ConstraintLayout layoutGift4 = ViewBindings.findChildViewById(rootView, id);
      if (layoutGift4 == null) {
        break missingId;
      }
      binding.layoutGift4 = layoutGift4;
      id = R.id.iv_gift4;
      AppCompatImageView ivGift4 = ViewBindings.findChildViewById(rootView, id);
      if (ivGift4 == null) {
        break missingId;
      }
      binding.ivGift4 = ivGift4;
      id = R.id.iv_gift_coin4;
      AppCompatImageView ivGiftCoin4 = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftCoin4 == null) {
        break missingId;
      }
      binding.ivGiftCoin4 = ivGiftCoin4;
      id = R.id.iv_gift_vip4;
      AppCompatImageView ivGiftVip4 = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftVip4 == null) {
        break missingId;
      }
      binding.ivGiftVip4 = ivGiftVip4;
      id = R.id.tv_gift_name4;
      AppCompatTextView tvGiftName4 = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftName4 == null) {
        break missingId;
      }
      binding.tvGiftName4 = tvGiftName4;
      id = R.id.item_counter4;
      AppCompatTextView itemCounter4 = ViewBindings.findChildViewById(rootView, id);
      if (itemCounter4 == null) {
        break missingId;
      }
      binding.itemCounter4 = itemCounter4;
      id = R.id.layout_gift5;
      ConstraintLayout layoutGift5 = ViewBindings.findChildViewById(rootView, id);
      if (layoutGift5 == null) {
        break missingId;
      }
      binding.layoutGift5 = layoutGift5;
      id = R.id.iv_gift5;
      AppCompatImageView ivGift5 = ViewBindings.findChildViewById(rootView, id);
      if (ivGift5 == null) {
        break missingId;
      }
      binding.ivGift5 = ivGift5;
      id = R.id.iv_gift_coin5;
      AppCompatImageView ivGiftCoin5 = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftCoin5 == null) {
        break missingId;
      }
      binding.ivGiftCoin5 = ivGiftCoin5;
      id = R.id.iv_gift_vip5;
      AppCompatImageView ivGiftVip5 = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftVip5 == null) {
        break missingId;
      }
      binding.ivGiftVip5 = ivGiftVip5;
      id = R.id.tv_gift_name5;
      AppCompatTextView tvGiftName5 = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftName5 == null) {
        break missingId;
      }
      binding.tvGiftName5 = tvGiftName5;
      id = R.id.item_counter5;
      AppCompatTextView itemCounter5 = ViewBindings.findChildViewById(rootView, id);
      if (itemCounter5 == null) {
        break missingId;
      }
      binding.itemCounter5 = itemCounter5;
      id = R.id.layout_gift6;
      ConstraintLayout layoutGift6 = ViewBindings.findChildViewById(rootView, id);
      if (layoutGift6 == null) {
        break missingId;
      }
      binding.layoutGift6 = layoutGift6;
      id = R.id.iv_gift6;
      AppCompatImageView ivGift6 = ViewBindings.findChildViewById(rootView, id);
      if (ivGift6 == null) {
        break missingId;
      }
      binding.ivGift6 = ivGift6;
      id = R.id.iv_gift_coin6;
      AppCompatImageView ivGiftCoin6 = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftCoin6 == null) {
        break missingId;
      }
      binding.ivGiftCoin6 = ivGiftCoin6;
      id = R.id.iv_gift_vip6;
      AppCompatImageView ivGiftVip6 = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftVip6 == null) {
        break missingId;
      }
      binding.ivGiftVip6 = ivGiftVip6;
      id = R.id.tv_gift_name6;
      AppCompatTextView tvGiftName6 = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftName6 == null) {
        break missingId;
      }
      binding.tvGiftName6 = tvGiftName6;
      id = R.id.item_counter6;
      AppCompatTextView itemCounter6 = ViewBindings.findChildViewById(rootView, id);
      if (itemCounter6 == null) {
        break missingId;
      }
      binding.itemCounter6 = itemCounter6;
      id = R.id.layout_gift7;
      ConstraintLayout layoutGift7 = ViewBindings.findChildViewById(rootView, id);
      if (layoutGift7 == null) {
        break missingId;
      }
      binding.layoutGift7 = layoutGift7;
      id = R.id.iv_gift7;
      AppCompatImageView ivGift7 = ViewBindings.findChildViewById(rootView, id);
      if (ivGift7 == null) {
        break missingId;
      }
      binding.ivGift7 = ivGift7;
      id = R.id.iv_gift_coin7;
      AppCompatImageView ivGiftCoin7 = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftCoin7 == null) {
        break missingId;
      }
      binding.ivGiftCoin7 = ivGiftCoin7;
      id = R.id.iv_gift_vip7;
      AppCompatImageView ivGiftVip7 = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftVip7 == null) {
        break missingId;
      }
      binding.ivGiftVip7 = ivGiftVip7;
      id = R.id.tv_gift_name7;
      AppCompatTextView tvGiftName7 = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftName7 == null) {
        break missingId;
      }
      binding.tvGiftName7 = tvGiftName7;
      id = R.id.item_counter7;
      AppCompatTextView itemCounter7 = ViewBindings.findChildViewById(rootView, id);
      if (itemCounter7 == null) {
        break missingId;
      }
      binding.itemCounter7 = itemCounter7;
      id = R.id.layout_gift8;
      ConstraintLayout layoutGift8 = ViewBindings.findChildViewById(rootView, id);
      if (layoutGift8 == null) {
        break missingId;
      }
      binding.layoutGift8 = layoutGift8;
      id = R.id.iv_gift8;
      AppCompatImageView ivGift8 = ViewBindings.findChildViewById(rootView, id);
      if (ivGift8 == null) {
        break missingId;
      }
      binding.ivGift8 = ivGift8;
      id = R.id.iv_gift_coin8;
      AppCompatImageView ivGiftCoin8 = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftCoin8 == null) {
        break missingId;
      }
      binding.ivGiftCoin8 = ivGiftCoin8;
      id = R.id.iv_gift_vip8;
      AppCompatImageView ivGiftVip8 = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftVip8 == null) {
        break missingId;
      }
      binding.ivGiftVip8 = ivGiftVip8;
      id = R.id.tv_gift_name8;
      AppCompatTextView tvGiftName8 = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftName8 == null) {
        break missingId;
      }
      binding.tvGiftName8 = tvGiftName8;
      id = R.id.item_counter8;
      AppCompatTextView itemCounter8 = ViewBindings.findChildViewById(rootView, id);
      if (itemCounter8 == null) {
        break missingId;
      }
      binding.itemCounter8 = itemCounter8;
      return binding;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

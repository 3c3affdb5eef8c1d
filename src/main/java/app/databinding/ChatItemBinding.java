package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.renletia.c2live.R;
import co.renletia.c2live.views.BaseConstraintLayout;
import co.renletia.c2live.views.BaseTextView;
import co.renletia.c2live.views.PointyView;

/**
 * The coin-package cards row of the live-stream store (four cards, bound by LiveStreamCardAdapter
 * from layout/chat_item.xml) and a chat message row (layout/chat_message_item.xml).
 */
public final class ChatItemBinding implements ViewBinding {
  // Which screen built this binding (the constructor's form number); 0 when bound from a layout.
  public final int variant;

  @NonNull
  public final View rootView;

  public BaseConstraintLayout card1;

  public BaseConstraintLayout card2;

  public BaseConstraintLayout card3;

  public BaseConstraintLayout card4;

  public AppCompatImageView icon1;

  public AppCompatImageView icon2;

  public AppCompatImageView icon3;

  public AppCompatImageView icon4;

  public View middleView;

  public AppCompatTextView name1;

  public AppCompatTextView name2;

  public AppCompatTextView name3;

  public AppCompatTextView name4;

  public AppCompatTextView price1;

  public AppCompatTextView price2;

  public AppCompatTextView price3;

  public AppCompatTextView price4;

  public AppCompatTextView discount1;

  public AppCompatTextView discount2;

  public AppCompatTextView discount3;

  public AppCompatTextView discount4;

  public AppCompatTextView coins1;

  public AppCompatTextView coins2;

  public AppCompatTextView coins3;

  public AppCompatTextView coins4;

  public PointyView pointy1;

  public PointyView pointy2;

  public PointyView pointy3;

  public PointyView pointy4;

  public View bottomView;

  public AppCompatImageView iconView;

  public BaseTextView messageText;

  public ChatItemBinding(@NonNull View rootView, Object... parts) {
    // The last part is the form number; a form without one lists the layout's views in order.
    int variant = parts.length > 0 && parts[parts.length - 1] instanceof Integer
        ? (Integer) parts[parts.length - 1] : 0;
    this.variant = variant;
    this.rootView = rootView;
    switch (variant) {
      case 0:
        this.card1 = (BaseConstraintLayout) parts[0];
        this.card2 = (BaseConstraintLayout) parts[1];
        this.card3 = (BaseConstraintLayout) parts[2];
        this.card4 = (BaseConstraintLayout) parts[3];
        this.icon1 = (AppCompatImageView) parts[4];
        this.icon2 = (AppCompatImageView) parts[5];
        this.icon3 = (AppCompatImageView) parts[6];
        this.icon4 = (AppCompatImageView) parts[7];
        this.middleView = (View) parts[8];
        this.name1 = (AppCompatTextView) parts[9];
        this.name2 = (AppCompatTextView) parts[10];
        this.name3 = (AppCompatTextView) parts[11];
        this.name4 = (AppCompatTextView) parts[12];
        this.price1 = (AppCompatTextView) parts[13];
        this.price2 = (AppCompatTextView) parts[14];
        this.price3 = (AppCompatTextView) parts[15];
        this.price4 = (AppCompatTextView) parts[16];
        this.discount1 = (AppCompatTextView) parts[17];
        this.discount2 = (AppCompatTextView) parts[18];
        this.discount3 = (AppCompatTextView) parts[19];
        this.discount4 = (AppCompatTextView) parts[20];
        this.coins1 = (AppCompatTextView) parts[21];
        this.coins2 = (AppCompatTextView) parts[22];
        this.coins3 = (AppCompatTextView) parts[23];
        this.coins4 = (AppCompatTextView) parts[24];
        this.pointy1 = (PointyView) parts[25];
        this.pointy2 = (PointyView) parts[26];
        this.pointy3 = (PointyView) parts[27];
        this.pointy4 = (PointyView) parts[28];
        this.bottomView = (View) parts[29];
        break;
      default:
        break;
    }
  }

  private ChatItemBinding(@NonNull View rootView) {
    this.variant = 0;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_message_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ChatItemBinding binding = new ChatItemBinding((View) rootView);
      id = R.id.icon_view;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }
      binding.iconView = iconView;
      id = R.id.message_text;
      BaseTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }
      binding.messageText = messageText;
      return binding;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.renletia.c2live.R;
import co.renletia.c2live.views.BaseConstraintLayout;
import co.renletia.c2live.views.BaseTextView;

/**
 * The gift details / special offer panel of the gift sheet (layout/gift_info_panel.xml).
 */
public final class GiftInfoPanelBinding implements ViewBinding {
  @NonNull
  public final BaseConstraintLayout rootView;

  public BaseConstraintLayout panel;

  public BaseConstraintLayout panelBackground;

  public ImageButton backButton;

  public Guideline guideline;

  public AppCompatTextView titleText;

  public BaseConstraintLayout coinContainer;

  public AppCompatImageView coinImage;

  public AppCompatImageView packageImage;

  public BaseTextView countText;

  public AppCompatTextView balanceText;

  public BaseTextView confirmButton;

  private GiftInfoPanelBinding(@NonNull BaseConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftInfoPanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      GiftInfoPanelBinding binding = new GiftInfoPanelBinding((BaseConstraintLayout) rootView);
      binding.panel = (BaseConstraintLayout) rootView;
      id = R.id.info_panel_background;
      BaseConstraintLayout panelBackground = ViewBindings.findChildViewById(rootView, id);
      if (panelBackground == null) {
        break missingId;
      }
      binding.panelBackground = panelBackground;
      id = R.id.info_back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      binding.backButton = backButton;
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }
      binding.guideline = guideline;
      id = R.id.info_title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      binding.titleText = titleText;
      id = R.id.coin_container;
      BaseConstraintLayout coinContainer = ViewBindings.findChildViewById(rootView, id);
      if (coinContainer == null) {
        break missingId;
      }
      binding.coinContainer = coinContainer;
      id = R.id.coin_image;
      AppCompatImageView coinImage = ViewBindings.findChildViewById(rootView, id);
      if (coinImage == null) {
        break missingId;
      }
      binding.coinImage = coinImage;
      id = R.id.package_image;
      AppCompatImageView packageImage = ViewBindings.findChildViewById(rootView, id);
      if (packageImage == null) {
        break missingId;
      }
      binding.packageImage = packageImage;
      id = R.id.info_count_text;
      BaseTextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }
      binding.countText = countText;
      id = R.id.info_balance_text;
      AppCompatTextView balanceText = ViewBindings.findChildViewById(rootView, id);
      if (balanceText == null) {
        break missingId;
      }
      binding.balanceText = balanceText;
      id = R.id.confirm_button;
      BaseTextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }
      binding.confirmButton = confirmButton;
      return binding;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

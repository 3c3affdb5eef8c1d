package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.renletia.c2live.R;
import co.renletia.c2live.views.BaseConstraintLayout;

/**
 * The coin store panel of the gift sheet (layout/coins_panel.xml).
 */
public final class CoinsPanelBinding implements ViewBinding {
  @NonNull
  public final BaseConstraintLayout rootView;

  public BaseConstraintLayout panel;

  public ImageButton backButton;

  public AppCompatImageView coinIcon;

  public AppCompatTextView balanceText;

  public RecyclerView coinsList;

  private CoinsPanelBinding(@NonNull BaseConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CoinsPanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      CoinsPanelBinding binding = new CoinsPanelBinding((BaseConstraintLayout) rootView);
      binding.panel = (BaseConstraintLayout) rootView;
      id = R.id.coins_back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      binding.backButton = backButton;
      id = R.id.coin_icon;
      AppCompatImageView coinIcon = ViewBindings.findChildViewById(rootView, id);
      if (coinIcon == null) {
        break missingId;
      }
      binding.coinIcon = coinIcon;
      id = R.id.coins_balance_text;
      AppCompatTextView balanceText = ViewBindings.findChildViewById(rootView, id);
      if (balanceText == null) {
        break missingId;
      }
      binding.balanceText = balanceText;
      id = R.id.coins_list;
      RecyclerView coinsList = ViewBindings.findChildViewById(rootView, id);
      if (coinsList == null) {
        break missingId;
      }
      binding.coinsList = coinsList;
      return binding;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.renletia.c2live.R;
import co.renletia.c2live.views.BaseButton;
import co.renletia.c2live.views.BaseEditText;

/** Binding of fragment_gems_cash_out (the gems cash-out screen, app.callback.DetailFragment). */
public final class CashOutBinding implements ViewBinding {
  @NonNull public final ConstraintLayout rootView;
  @NonNull public final ImageButton backButton;
  @NonNull public final LinearLayout levelList;
  @NonNull public final BaseEditText editText;
  @NonNull public final BaseButton buttonCashout;
  @NonNull public final Group groupContent;
  @NonNull public final TextView textMessage;
  @NonNull public final AppCompatTextView textNotice;
  @NonNull public final LoadingLayoutBinding loadingLayout;

  private CashOutBinding(ConstraintLayout rootView, ImageButton backButton, LinearLayout levelList,
      BaseEditText editText, BaseButton buttonCashout, Group groupContent, TextView textMessage,
      AppCompatTextView textNotice, LoadingLayoutBinding loadingLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.levelList = levelList;
    this.editText = editText;
    this.buttonCashout = buttonCashout;
    this.groupContent = groupContent;
    this.textMessage = textMessage;
    this.textNotice = textNotice;
    this.loadingLayout = loadingLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CashOutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_gems_cash_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CashOutBinding bind(@NonNull View rootView) {
    int id = R.id.cash_out_back;
    ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
    if (backButton != null) {
      id = R.id.cash_out_levels;
      LinearLayout levelList = ViewBindings.findChildViewById(rootView, id);
      if (levelList != null) {
        id = R.id.cash_out_email;
        BaseEditText editText = ViewBindings.findChildViewById(rootView, id);
        if (editText != null) {
          id = R.id.cash_out_button;
          BaseButton buttonCashout = ViewBindings.findChildViewById(rootView, id);
          if (buttonCashout != null) {
            id = R.id.cash_out_content;
            Group groupContent = ViewBindings.findChildViewById(rootView, id);
            if (groupContent != null) {
              id = R.id.cash_out_message;
              TextView textMessage = ViewBindings.findChildViewById(rootView, id);
              if (textMessage != null) {
                id = R.id.cash_out_notice;
                AppCompatTextView textNotice = ViewBindings.findChildViewById(rootView, id);
                if (textNotice != null) {
                  id = R.id.cash_out_loading;
                  View loading = ViewBindings.findChildViewById(rootView, id);
                  if (loading != null) {
                    return new CashOutBinding((ConstraintLayout) rootView, backButton, levelList, editText,
                        buttonCashout, groupContent, textMessage, textNotice, LoadingLayoutBinding.bind(loading));
                  }
                }
              }
            }
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

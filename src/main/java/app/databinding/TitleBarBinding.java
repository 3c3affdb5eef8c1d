package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TitleBarBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ConstraintLayout content;

  public final AppCompatTextView titleTxt;

  // Optional action button at the end of the bar (only some screens show it).
  public final View btnNext;

  public TitleBarBinding(ConstraintLayout rootView, ConstraintLayout content,
      AppCompatTextView titleTxt) {
    this.rootView = rootView;
    this.content = content;
    this.titleTxt = titleTxt;
    this.btnNext = null;
  }

  public TitleBarBinding(ConstraintLayout rootView, ConstraintLayout content,
      AppCompatTextView titleTxt, View btnNext) {
    this.rootView = rootView;
    this.content = content;
    this.titleTxt = titleTxt;
    this.btnNext = btnNext;
  }

  // The bar's action button when the bar serves as a screen's error/retry strip (VIP ladder).
  public View getRetryButton() {
    return btnNext != null ? btnNext : rootView;
  }

  // The bar as an error strip (top gifters): the strip itself and its message line.
  public ConstraintLayout getContainer() {
    return content;
  }

  public AppCompatTextView getMessageText() {
    return titleTxt;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  public static TitleBarBinding bind(View rootView) {
    int id;
    missingId: {
      id = 2131362507;
      AppCompatImageView arrowImg = ViewBindings.findChildViewById(rootView, id);
      if (arrowImg == null) {
        break missingId;
      }

      ConstraintLayout content = (ConstraintLayout) rootView;

      id = 2131363366;
      AppCompatTextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      View btnNext = ViewBindings.findChildViewById(rootView, co.renletia.c2live.R.id.btn_next);

      return new TitleBarBinding((ConstraintLayout) rootView, content, titleTxt, btnNext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

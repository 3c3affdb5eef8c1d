/*
 * Binds two forms of a pull-to-refresh list screen through one class. layoutType 0 marks the form
 * built from plain frames and layouts, and 1 marks the form that includes a title bar and a
 * loading block as nested bindings. Fields that hold different things in the two forms are typed
 * loosely, with header and toolbarView even declared as Object, because a nested binding is not a
 * View. The named accessors serve form 1, two of them cast, and getRoot returns a different field
 * per form.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.renletia.c2live.views.BaseConstraintLayout;
import co.renletia.c2live.views.BaseProgressBar;
import co.renletia.c2live.views.BasePullRefreshLayout;
import co.renletia.c2live.views.BaseView;

public final class PullListBinding implements ViewBinding {

  public final int layoutType;

  public final ConstraintLayout rootLayout;

  public final View backButton;

  public final View leftProgress;

  public final View rightProgress;

  /**
   * header is a FrameLayout in form 0 and a TitleBarBinding in form 1, so Object is the only
   * common type the field can use.
   */
  public final Object header;

  public final BasePullRefreshLayout listContainer;

  public final ConstraintLayout emptyLayout;

  public final RecyclerView footerContainer;

  public final Object toolbarView;

  public final View refreshView;

  public final View loadingView;

  public final View emptyView;

  public final View errorView;

  public final TextView titleText;

  public final View spinner;

  public final View divider;

  public final AppCompatTextView subtitleText;

  public PullListBinding(ConstraintLayout rootLayout, FrameLayout backButton,
      LinearLayout leftProgress, LinearLayout rightProgress,
      FrameLayout header, BasePullRefreshLayout listContainer,
      ConstraintLayout emptyLayout, RecyclerView footerContainer,
      FrameLayout toolbarView, LinearLayout refreshView,
      AppCompatImageView loadingView, AppCompatImageView emptyView,
      AppCompatImageView errorView, TextView titleText,
      TextView spinner, TextView divider,
      AppCompatTextView subtitleText) {
    layoutType = 0;
    this.rootLayout = rootLayout;
    this.backButton = backButton;
    this.leftProgress = leftProgress;
    this.rightProgress = rightProgress;
    this.header = header;
    this.listContainer = listContainer;
    this.emptyLayout = emptyLayout;
    this.footerContainer = footerContainer;
    this.toolbarView = toolbarView;
    this.refreshView = refreshView;
    this.loadingView = loadingView;
    this.emptyView = emptyView;
    this.errorView = errorView;
    this.titleText = titleText;
    this.spinner = spinner;
    this.divider = divider;
    this.subtitleText = subtitleText;
  }

  /**
   * Form 1. Its first argument is emptyLayout, not rootLayout, and that is the view getRoot
   * returns for this form; rootLayout is a separate fourth argument.
   */
  public PullListBinding(BaseConstraintLayout emptyLayout, ImageButton backButton,
      TitleBarBinding header, ConstraintLayout rootLayout,
      LoadingBinding toolbarView, BaseProgressBar leftProgress,
      BaseProgressBar rightProgress, BasePullRefreshLayout listContainer,
      RecyclerView footerContainer, TextView titleText,
      AppCompatTextView subtitleText, AppCompatTextView refreshView,
      AppCompatTextView loadingView, View emptyView,
      BaseView errorView, BaseView spinner, BaseView divider) {
    layoutType = 1;
    this.emptyLayout = emptyLayout;
    this.backButton = backButton;
    this.header = header;
    this.rootLayout = rootLayout;
    this.toolbarView = toolbarView;
    this.leftProgress = leftProgress;
    this.rightProgress = rightProgress;
    this.listContainer = listContainer;
    this.footerContainer = footerContainer;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.refreshView = refreshView;
    this.loadingView = loadingView;
    this.emptyView = emptyView;
    this.errorView = errorView;
    this.spinner = spinner;
    this.divider = divider;
  }

  // Names VipLadderFragment uses for the parts of fragment_vip_ladder (form 1).
  public LoadingBinding getFieldReplyLot() {
    // Valid only on a form 1 object; in form 0, toolbarView holds a FrameLayout and this cast
    // throws ClassCastException.
    return (LoadingBinding) toolbarView;
  }

  public TitleBarBinding getButtonReportMessage() {
    // Same rule as above: header is a TitleBarBinding only in form 1, and otherwise the cast
    // throws ClassCastException.
    return (TitleBarBinding) header;
  }

  public View getToggleButton() {
    return emptyView;
  }

  public RecyclerView getTextMessageContainer() {
    return footerContainer;
  }

  public BasePullRefreshLayout getFieldCoverLetter() {
    return listContainer;
  }

  public View getButtonBack() {
    return backButton;
  }

  public TextView getTextTitle() {
    return titleText;
  }

  public View getDivider2() {
    // Returns errorView, which is a BaseView in form 1 and an AppCompatImageView in form 0.
    return errorView;
  }

  public View getViewSpinner() {
    return spinner;
  }

  @Override
  public final View getRoot() {
    // layoutType 0 returns rootLayout. Any other value returns emptyLayout, and the constructors
    // here set that other value only to 1. The cast succeeds for form 1 because that constructor
    // accepts only a BaseConstraintLayout in that slot.
    switch (layoutType) {
      case 0:
        return rootLayout;
      default:
        return (BaseConstraintLayout) emptyLayout;
    }
  }
}

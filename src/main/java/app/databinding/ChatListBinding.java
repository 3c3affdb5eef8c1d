/*
 * Holds final references to the views of one inflated layout that exists in two forms, each filled
 * by its own constructor. The two constructors put different widget types into the same fields, so
 * fields whose types differ between forms are declared as View, or as Object for listPanel, and a
 * caller must cast them according to variant. The variant value set at construction also drives
 * getRoot, which returns the same root object in both forms.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.renletia.c2live.views.BaseConstraintLayout;
import co.renletia.c2live.views.BaseNestedScrollView;
import co.renletia.c2live.views.BaseProgressBar;
import co.renletia.c2live.views.BaseView;
import co.renletia.c2live.views.FlowLayout;

public final class ChatListBinding implements ViewBinding {
  // Which constructor built this binding; getRoot() casts the root accordingly.
  public final int variant;

  public final ConstraintLayout rootView;

  public final AppCompatTextView titleText;

  public final AppCompatTextView subtitleText;

  public final AppCompatTextView captionText;

  public final TextView statusText;

  public final AppCompatImageView leadingIcon;

  public final AppCompatImageView trailingIcon;

  /**
   * Holds a FlowLayout in form 1 and an ImageButton in form 0, hence the View type.
   */
  public final View actionButton;

  /**
   * Both end icons hold a BaseProgressBar in form 1 but an AppCompatImageView in form 0.
   */
  public final View endIconTop;

  public final View endIconBottom;

  public final View footerOne;

  public final View footerTwo;

  public final View footerThree;

  public final View footerFour;

  /**
   * Both dividers hold scrolling containers in form 1 (a RecyclerView and a BaseNestedScrollView)
   * and AppCompatTextViews in form 0, so check variant before casting.
   */
  public final View dividerOne;

  public final View dividerTwo;

  /**
   * A BaseView in form 1, a ConstraintLayout Group in form 0.
   */
  public final View groupView;

  /**
   * Object rather than View because form 0 stores a LoadingBinding, which is a binding and not a
   * view, while form 1 stores a RecyclerView.
   */
  public final Object listPanel;

  public final View headerView;

  public final View sectionOne;

  public final View sectionTwo;

  /**
   * Builds form 1; the root must be a BaseConstraintLayout, which is what lets getRoot's default
   * branch cast it.
   */
  public ChatListBinding(BaseConstraintLayout rootView, View headerView, BaseView groupView,
      FlowLayout actionButton, AppCompatImageView leadingIcon,
      AppCompatImageView trailingIcon, BaseProgressBar endIconTop,
      BaseProgressBar endIconBottom, RecyclerView listPanel, RecyclerView dividerOne,
      BaseNestedScrollView dividerTwo, AppCompatTextView titleText,
      AppCompatTextView subtitleText, AppCompatTextView captionText, TextView statusText,
      View sectionOne, View sectionTwo, BaseView footerOne, View footerTwo,
      View footerThree, View footerFour) {
    variant = 1;
    this.rootView = rootView;
    this.headerView = headerView;
    this.groupView = groupView;
    this.actionButton = actionButton;
    this.leadingIcon = leadingIcon;
    this.trailingIcon = trailingIcon;
    this.endIconTop = endIconTop;
    this.endIconBottom = endIconBottom;
    this.listPanel = listPanel;
    this.dividerOne = dividerOne;
    this.dividerTwo = dividerTwo;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.captionText = captionText;
    this.statusText = statusText;
    this.sectionOne = sectionOne;
    this.sectionTwo = sectionTwo;
    this.footerOne = footerOne;
    this.footerTwo = footerTwo;
    this.footerThree = footerThree;
    this.footerFour = footerFour;
  }

  /**
   * Builds form 0; the root can be any ConstraintLayout, and each slot takes the narrower widget
   * type named in the parameter list.
   */
  public ChatListBinding(ConstraintLayout rootView, Group groupView,
      ImageButton actionButton, AppCompatImageView leadingIcon,
      AppCompatImageView trailingIcon, AppCompatImageView endIconTop,
      AppCompatImageView endIconBottom, LoadingBinding listPanel,
      AppCompatTextView titleText, AppCompatTextView subtitleText,
      AppCompatTextView captionText, AppCompatTextView dividerOne,
      AppCompatTextView dividerTwo, AppCompatTextView statusText,
      AppCompatTextView footerOne, AppCompatTextView footerTwo,
      AppCompatTextView footerThree, AppCompatTextView footerFour,
      View headerView, View sectionOne, View sectionTwo) {
    variant = 0;
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.captionText = captionText;
    this.statusText = statusText;
    this.leadingIcon = leadingIcon;
    this.trailingIcon = trailingIcon;
    this.actionButton = actionButton;
    this.endIconTop = endIconTop;
    this.endIconBottom = endIconBottom;
    this.footerOne = footerOne;
    this.footerTwo = footerTwo;
    this.footerThree = footerThree;
    this.footerFour = footerFour;
    this.dividerOne = dividerOne;
    this.dividerTwo = dividerTwo;
    this.groupView = groupView;
    this.listPanel = listPanel;
    this.headerView = headerView;
    this.sectionOne = sectionOne;
    this.sectionTwo = sectionTwo;
  }

  @Override
  public final View getRoot() {
    // Both branches return the same object; the cast in the default branch succeeds for form 1
    // because that form's constructor accepts only a BaseConstraintLayout root.
    switch (variant) {
      case 0:
        return rootView;
      default:
        return (BaseConstraintLayout) rootView;
    }
  }
}

/*
 * Holds direct, typed references to the views of one screen so callers read public fields instead
 * of looking each view up by id. The class finds no views itself: whoever builds it passes every
 * view, already located inside a BaseConstraintLayout tree, in the constructor's parameter order.
 * Every field is final and set once. getRoot hands back the top of that tree for the caller to
 * attach.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import co.renletia.c2live.views.BaseConstraintLayout;
import co.renletia.c2live.views.BaseProgressBar;
import co.renletia.c2live.views.BaseView;

import com.google.android.material.switchmaterial.SwitchMaterial;

public final class MainLayoutBinding implements ViewBinding {
  /**
   * Top of the tree; it has the same custom type as panelOne, panelTwo and panelThree, and getRoot
   * returns it widened to View.
   */
  public final BaseConstraintLayout rootView;

  /**
   * The BaseView fields from actionButton through numberRow share one type. If two of them are
   * swapped at the constructor call, the compiler cannot catch it, so arguments must follow the
   * declared order exactly.
   */
  public final BaseView actionButton;

  public final BaseView actionRow;

  public final BaseView avatarImage;

  public final BaseView backgroundPanel;

  public final BaseView bannerLayout;

  public final BaseView bottomSheet;

  public final BaseView centerCard;

  public final BaseView contentLayout;

  public final BaseView dividerTop;

  public final BaseView emptyLayout;

  public final BaseView footerLayout;

  public final BaseView numberRow;

  public final LinearLayout innerLayout;

  public final BaseConstraintLayout panelOne;

  public final BaseConstraintLayout panelTwo;

  /**
   * The only EditText in the binding, and so the only field here that accepts typed text.
   */
  public final EditText inputField;

  /**
   * frameOne through frameTen are ten FrameLayout fields of one type. Like the BaseView run above,
   * they depend on the caller keeping the argument order.
   */
  public final FrameLayout frameOne;

  public final FrameLayout frameTwo;

  public final FrameLayout frameThree;

  public final FrameLayout frameFour;

  public final FrameLayout frameFive;

  public final FrameLayout frameSix;

  public final FrameLayout frameSeven;

  public final FrameLayout frameEight;

  public final FrameLayout frameNine;

  public final FrameLayout frameTen;

  public final AppCompatImageView logoImage;

  public final AppCompatImageView imageTwo;

  public final AppCompatImageView imageThree;

  public final BaseProgressBar progressBar;

  public final BaseConstraintLayout panelThree;

  /**
   * The only SwitchMaterial in the binding, a two-state switch whose checked state callers read or
   * set.
   */
  public final SwitchMaterial switchView;

  public final AppCompatTextView messageText;

  public final AppCompatTextView primaryAction;

  public final AppCompatTextView secondaryAction;

  public final AppCompatTextView thirdAction;

  public final AppCompatTextView textFive;

  public final AppCompatTextView textSix;

  public final AppCompatTextView textSeven;

  public final AppCompatTextView textEight;

  /**
   * viewOne through viewFive are typed only as View, so a caller needing a subclass method must
   * cast.
   */
  public final View viewOne;

  public final View viewTwo;

  public final View viewThree;

  public final BaseView profilePanel;

  public final View viewFour;

  public final BaseView statusIcon;

  public final View viewFive;

  /**
   * Copies each argument into the field of the same name without null checks. A null passed here
   * stays null and fails only when some caller uses that field.
   */
  public MainLayoutBinding(BaseConstraintLayout rootView,
      BaseView actionButton, BaseView actionRow,
      BaseView avatarImage, BaseView backgroundPanel,
      BaseView bannerLayout, BaseView bottomSheet,
      BaseView centerCard, BaseView contentLayout,
      BaseView dividerTop, BaseView emptyLayout,
      BaseView footerLayout, BaseView numberRow,
      LinearLayout innerLayout, BaseConstraintLayout panelOne,
      BaseConstraintLayout panelTwo, EditText inputField,
      FrameLayout frameOne, FrameLayout frameTwo, FrameLayout frameThree,
      FrameLayout frameFour, FrameLayout frameFive,
      FrameLayout frameSix, FrameLayout frameSeven,
      FrameLayout frameEight, FrameLayout frameNine,
      FrameLayout frameTen, AppCompatImageView logoImage,
      AppCompatImageView imageTwo, AppCompatImageView imageThree,
      BaseProgressBar progressBar, BaseConstraintLayout panelThree,
      SwitchMaterial switchView, AppCompatTextView messageText,
      AppCompatTextView primaryAction, AppCompatTextView secondaryAction,
      AppCompatTextView thirdAction, AppCompatTextView textFive,
      AppCompatTextView textSix, AppCompatTextView textSeven,
      AppCompatTextView textEight, View viewOne, View viewTwo,
      View viewThree, BaseView profilePanel, View viewFour,
      BaseView statusIcon, View viewFive) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.actionRow = actionRow;
    this.avatarImage = avatarImage;
    this.backgroundPanel = backgroundPanel;
    this.bannerLayout = bannerLayout;
    this.bottomSheet = bottomSheet;
    this.centerCard = centerCard;
    this.contentLayout = contentLayout;
    this.dividerTop = dividerTop;
    this.emptyLayout = emptyLayout;
    this.footerLayout = footerLayout;
    this.numberRow = numberRow;
    this.innerLayout = innerLayout;
    this.panelOne = panelOne;
    this.panelTwo = panelTwo;
    this.inputField = inputField;
    this.frameOne = frameOne;
    this.frameTwo = frameTwo;
    this.frameThree = frameThree;
    this.frameFour = frameFour;
    this.frameFive = frameFive;
    this.frameSix = frameSix;
    this.frameSeven = frameSeven;
    this.frameEight = frameEight;
    this.frameNine = frameNine;
    this.frameTen = frameTen;
    this.logoImage = logoImage;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.progressBar = progressBar;
    this.panelThree = panelThree;
    this.switchView = switchView;
    this.messageText = messageText;
    this.primaryAction = primaryAction;
    this.secondaryAction = secondaryAction;
    this.thirdAction = thirdAction;
    this.textFive = textFive;
    this.textSix = textSix;
    this.textSeven = textSeven;
    this.textEight = textEight;
    this.viewOne = viewOne;
    this.viewTwo = viewTwo;
    this.viewThree = viewThree;
    this.profilePanel = profilePanel;
    this.viewFour = viewFour;
    this.statusIcon = statusIcon;
    this.viewFive = viewFive;
  }

  /**
   * ViewBinding requires this override so that code written against the interface can reach the
   * top view. It returns the same rootView on every call.
   */
  @Override
  public final View getRoot() {
    return rootView;
  }
}

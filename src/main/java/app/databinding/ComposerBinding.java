/*
 * Holds final references to the views of one layout that comes in four forms, each built by its
 * own constructor that sets variant to 0, 1, 2 or 3. The same field receives different widget
 * types depending on the form, so most slots are declared as View and inputField as Object, and
 * callers cast them according to variant. getRoot and getIvProfileImage both read these shared
 * fields, and each is valid only for the forms whose constructors put the expected type there.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import co.renletia.c2live.views.BaseConstraintLayout;
import co.renletia.c2live.views.BaseEditText;
import co.renletia.c2live.views.BaseProgressBar;
import co.renletia.c2live.views.BaseTextView;
import co.renletia.c2live.views.BaseView;
import co.renletia.c2live.views.BubbleTextView;
import co.renletia.c2live.views.CircleStrokeView;
import co.renletia.c2live.views.CircularWaveformView;

public final class ComposerBinding implements ViewBinding {
  // Which constructor built this binding; getRoot() casts the root accordingly.
  public final int variant;

  /**
   * Typed as ConstraintLayout so all four forms fit; form 3 stores a BaseConstraintLayout here.
   */
  public final ConstraintLayout rootView;

  /**
   * A BaseEditText in form 0, a BaseView in forms 1 and 2, and a CircleStrokeView in form 3.
   */
  public final View contentView;

  public final AppCompatImageView attachIcon;

  /**
   * An AppCompatImageView in forms 1 and 3, an ImageButton in form 0, and an AppCompatTextView in
   * form 2.
   */
  public final View sendButton;

  /**
   * Object because form 0 stores a LoadingBinding, which is not a view; the other forms store an
   * AppCompatImageView (1), an AppCompatTextView (2) or a FrameLayout (3).
   */
  public final Object inputField;

  public final View progressView;

  /**
   * A ConstraintLayout in form 1, a TextView in forms 0 and 2, and an AppCompatImageView in form
   * 3.
   */
  public final View timeLabel;

  /**
   * A CircularWaveformView in form 3 and an AppCompatTextView in forms 1 and 2.
   */
  public final View footerFour;

  public final View avatarView;

  public final View badgeView;

  public final View footerOne;

  public final View footerTwo;

  public final AppCompatTextView nameText;

  public final View footerThree;

  /** Form 1 (top gifter row): the profile picture. */
  public AppCompatImageView getIvProfileImage() {
    // The cast succeeds for forms 1 and 3, where sendButton is an AppCompatImageView; in form 0
    // (ImageButton) and form 2 (AppCompatTextView) it throws ClassCastException.
    return (AppCompatImageView) sendButton;
  }

  public ComposerBinding(ConstraintLayout rootView,
      BaseView contentView, View avatarView,
      AppCompatTextView nameText, AppCompatImageView attachIcon,
      AppCompatImageView sendButton, AppCompatImageView inputField,
      AppCompatImageView progressView, ConstraintLayout timeLabel,
      View badgeView, AppCompatTextView footerOne,
      BubbleTextView footerTwo, BaseTextView footerThree,
      AppCompatTextView footerFour) {
    variant = 1;
    this.rootView = rootView;
    this.contentView = contentView;
    this.attachIcon = attachIcon;
    this.sendButton = sendButton;
    this.inputField = inputField;
    this.progressView = progressView;
    this.timeLabel = timeLabel;
    this.nameText = nameText;
    this.avatarView = avatarView;
    this.badgeView = badgeView;
    this.footerOne = footerOne;
    this.footerTwo = footerTwo;
    this.footerThree = footerThree;
    this.footerFour = footerFour;
  }

  public ComposerBinding(ConstraintLayout rootView,
      BaseEditText contentView, ImageButton sendButton,
      AppCompatImageView attachIcon, LoadingBinding inputField,
      BaseProgressBar progressView, AppCompatTextView nameText,
      TextView timeLabel, View avatarView, View badgeView,
      View footerOne, View footerTwo, View footerThree,
      View footerFour) {
    variant = 0;
    this.rootView = rootView;
    this.contentView = contentView;
    this.sendButton = sendButton;
    this.attachIcon = attachIcon;
    this.inputField = inputField;
    this.progressView = progressView;
    this.nameText = nameText;
    this.timeLabel = timeLabel;
    this.avatarView = avatarView;
    this.badgeView = badgeView;
    this.footerOne = footerOne;
    this.footerTwo = footerTwo;
    this.footerThree = footerThree;
    this.footerFour = footerFour;
  }

  public ComposerBinding(ConstraintLayout rootView,
      BaseView contentView, AppCompatImageView attachIcon,
      BaseProgressBar progressView, View avatarView,
      AppCompatTextView nameText, TextView timeLabel,
      AppCompatTextView sendButton, AppCompatTextView inputField,
      AppCompatTextView footerFour, View badgeView,
      View footerOne, View footerTwo, View footerThree) {
    variant = 2;
    this.rootView = rootView;
    this.contentView = contentView;
    this.attachIcon = attachIcon;
    this.sendButton = sendButton;
    this.inputField = inputField;
    this.progressView = progressView;
    this.nameText = nameText;
    this.timeLabel = timeLabel;
    this.avatarView = avatarView;
    this.badgeView = badgeView;
    this.footerOne = footerOne;
    this.footerTwo = footerTwo;
    this.footerThree = footerThree;
    this.footerFour = footerFour;
  }

  /**
   * Builds form 3, the only form whose root must be a BaseConstraintLayout; getRoot's default
   * branch relies on that for its cast.
   */
  public ComposerBinding(BaseConstraintLayout rootView,
      CircleStrokeView contentView, AppCompatImageView attachIcon,
      AppCompatImageView sendButton, FrameLayout inputField,
      AppCompatImageView progressView, AppCompatImageView timeLabel,
      BaseConstraintLayout footerTwo, View avatarView,
      View badgeView, View footerOne, AppCompatTextView nameText,
      AppCompatTextView footerThree, CircularWaveformView footerFour) {
    variant = 3;
    this.rootView = rootView;
    this.contentView = contentView;
    this.attachIcon = attachIcon;
    this.sendButton = sendButton;
    this.inputField = inputField;
    this.progressView = progressView;
    this.timeLabel = timeLabel;
    this.nameText = nameText;
    this.avatarView = avatarView;
    this.badgeView = badgeView;
    this.footerOne = footerOne;
    this.footerTwo = footerTwo;
    this.footerThree = footerThree;
    this.footerFour = footerFour;
  }

  @Override
  public final View getRoot() {
    // Forms 0 to 2 return the stored root as is; the default branch covers form 3 and returns the
    // same object through a cast that holds because of the form 3 constructor's parameter type.
    switch (variant) {
      case 0:
        return rootView;
      case 1:
        return rootView;
      case 2:
        return rootView;
      default:
        return (BaseConstraintLayout) rootView;
    }
  }
}

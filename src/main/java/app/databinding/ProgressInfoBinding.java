/*
 * Holds final references to the views of one layout under a ConstraintLayout root: two progress
 * bars, an avatar, two BaseView dividers, text views, spacers and an overlay. The constructor only
 * copies its arguments, storing the root twice as rootView and rootLayout, and getRoot returns
 * rootView. secondaryStatusText is the only field that is not final, and the constructor never
 * sets it, so it reads null until something assigns it.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import co.renletia.c2live.views.BaseProgressBar;
import co.renletia.c2live.views.BaseTextView;
import co.renletia.c2live.views.BaseView;

public final class ProgressInfoBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final AppCompatTextView titleText;

  public final AppCompatTextView subtitleText;

  public final TextView statusText;

  public final AppCompatTextView captionOne;

  public final AppCompatTextView captionTwo;

  public final AppCompatTextView captionThree;

  public final AppCompatTextView captionFour;

  public final BaseProgressBar progressPrimary;

  public final BaseProgressBar progressSecondary;

  public final AppCompatImageView avatar;

  public final BaseView topDivider;

  public final BaseView bottomDivider;

  public final View spacerTop;

  public final View spacerMiddle;

  public final View spacerBottom;

  public final View overlay;

  public final BaseTextView bodyText;

  public final TextView counterText;

  /** The panel's root (same view as {@link #rootView}). */
  public final ConstraintLayout rootLayout;

  /** Status text of the secondary progress (set where the panel has one, else null). */
  public TextView secondaryStatusText;

  /**
   * Parameters come in a different order from the fields (dividers and avatar first, spacers
   * last), so callers must match this order by position. Nothing here checks for null, so a
   * missing view passed in is stored as null.
   */
  public ProgressInfoBinding(ConstraintLayout rootView, BaseView topDivider,
      BaseView bottomDivider, AppCompatImageView avatar,
      BaseProgressBar progressPrimary, BaseProgressBar progressSecondary,
      View overlay, AppCompatTextView titleText,
      AppCompatTextView subtitleText, BaseTextView bodyText,
      TextView counterText, AppCompatTextView captionOne,
      AppCompatTextView captionTwo, AppCompatTextView captionThree,
      AppCompatTextView captionFour, TextView statusText,
      View spacerTop, View spacerMiddle, View spacerBottom) {
    this.rootView = rootView;
    this.rootLayout = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.statusText = statusText;
    this.captionOne = captionOne;
    this.captionTwo = captionTwo;
    this.captionThree = captionThree;
    this.captionFour = captionFour;
    this.progressPrimary = progressPrimary;
    this.progressSecondary = progressSecondary;
    this.avatar = avatar;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.spacerTop = spacerTop;
    this.spacerMiddle = spacerMiddle;
    this.spacerBottom = spacerBottom;
    this.overlay = overlay;
    this.bodyText = bodyText;
    this.counterText = counterText;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}

/*
 * Holds final references to the views of a single-form layout rooted at a BaseConstraintLayout: a
 * stroke circle, four ring views, two gradients, a circular waveform, images, icons and labels.
 * Because there is only one form, each field keeps its concrete type and getRoot needs no variant
 * switch. MainPanelBinding.bind looks up every child inside an included panel and throws on the
 * first one missing. It calls this constructor only after every lookup succeeds, so a binding
 * built on that path has no null fields.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import co.renletia.c2live.views.BaseConstraintLayout;
import co.renletia.c2live.views.CircleStrokeView;
import co.renletia.c2live.views.CircularWaveformView;
import co.renletia.c2live.views.GradientView;

public final class CircleWaveformBinding implements ViewBinding {
  public final BaseConstraintLayout rootView;

  public final AppCompatTextView labelOne;

  public final AppCompatTextView labelTwo;

  public final AppCompatImageView imageLeft;

  public final AppCompatImageView imageRight;

  public final AppCompatImageView iconOne;

  public final AppCompatImageView iconTwo;

  public final AppCompatImageView iconThree;

  public final AppCompatImageView iconFour;

  public final FrameLayout frameContainer;

  public final CircleStrokeView circleStroke;

  /**
   * A second BaseConstraintLayout nested inside the root, distinct from rootView.
   */
  public final BaseConstraintLayout innerLayout;

  public final View ringTop;

  public final View ringMiddle;

  public final View ringBottom;

  public final View ringFooter;

  public final GradientView gradientTop;

  public final GradientView gradientBottom;

  public final CircularWaveformView waveform;

  /**
   * Parameters run in a different order from the fields; MainPanelBinding.bind passes its
   * arguments by position in this parameter order, so reordering them means updating that call as
   * well.
   */
  public CircleWaveformBinding(BaseConstraintLayout rootView,
      CircleStrokeView circleStroke, AppCompatImageView iconOne,
      AppCompatImageView iconTwo, AppCompatImageView iconThree,
      AppCompatImageView iconFour, FrameLayout frameContainer,
      AppCompatImageView imageLeft, AppCompatImageView imageRight,
      BaseConstraintLayout innerLayout, View ringTop, View ringMiddle,
      View ringBottom, View ringFooter, AppCompatTextView labelOne,
      AppCompatTextView labelTwo, GradientView gradientTop,
      GradientView gradientBottom, CircularWaveformView waveform) {
    this.rootView = rootView;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.imageLeft = imageLeft;
    this.imageRight = imageRight;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.iconFour = iconFour;
    this.frameContainer = frameContainer;
    this.circleStroke = circleStroke;
    this.innerLayout = innerLayout;
    this.ringTop = ringTop;
    this.ringMiddle = ringMiddle;
    this.ringBottom = ringBottom;
    this.ringFooter = ringFooter;
    this.gradientTop = gradientTop;
    this.gradientBottom = gradientBottom;
    this.waveform = waveform;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }
}

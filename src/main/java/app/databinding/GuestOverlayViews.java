package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import co.renletia.c2live.views.BaseConstraintLayout;

/**
 * The guest's progress overlay of the main panel: icon, progress bar, four labels and the views
 * around them (bound inline by MainPanelBinding).
 */
public final class GuestOverlayViews implements ViewBinding {
  @NonNull
  public final BaseConstraintLayout rootView;

  public final View progressIcon;
  public final View progressBar;
  public final View viewOne;
  public final View viewTwo;
  public final View labelOne;
  public final View labelTwo;
  public final View labelThree;
  public final View labelFour;
  public final View viewThree;
  public final View viewFour;

  public GuestOverlayViews(@NonNull BaseConstraintLayout rootView, View progressIcon,
      View progressBar, View viewOne, View viewTwo, View labelOne, View labelTwo,
      View labelThree, View labelFour, View viewThree, View viewFour) {
    this.rootView = rootView;
    this.progressIcon = progressIcon;
    this.progressBar = progressBar;
    this.viewOne = viewOne;
    this.viewTwo = viewTwo;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.viewThree = viewThree;
    this.viewFour = viewFour;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

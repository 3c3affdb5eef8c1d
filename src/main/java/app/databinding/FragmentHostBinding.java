package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.renletia.c2live.R;

/**
 * The host's pre-battle opponent picker (layout/fragment_host.xml): challenger list, invitation status and notes (HostFragment).
 */
public final class FragmentHostBinding implements ViewBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /** The screen's root (same view as {@link #rootView}). */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout root;

  /** Same view as {@link #rootView}. */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  @NonNull
  public final android.view.View actionButton;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView captionText;

  @NonNull
  public final android.view.View dividerTwo;

  @NonNull
  public final android.view.View endIconTop;

  @NonNull
  public final android.view.View footerOne;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView footerTwo;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView footerThree;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView footerFour;

  @NonNull
  public final android.view.View groupView;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView leadingIcon;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout sectionTwo;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView statusText;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  /** The opponents reply handler's names (SwitchingResponseCallback 19): the loading overlay (= footerTwo),
   *  its spinner (= endIconTop), the opponents list (= recyclerView), the battle-type chips' scroller
   *  (= dividerTwo) and flow (= actionButton). */
  @NonNull
  public final android.view.View loadingOverlay;

  @NonNull
  public final co.renletia.c2live.views.BaseProgressBar progressBar;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerOpponents;

  @NonNull
  public final co.renletia.c2live.views.BaseNestedScrollView scrollTypes;

  @NonNull
  public final co.renletia.c2live.views.FlowLayout flowTypes;

  private FragmentHostBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull View[] views, @NonNull Object[] parts) {
    this.rootView = rootView;
    this.root = rootView;
    this.rootLayout = rootView;
    this.actionButton = (android.view.View) views[0];
    this.captionText = (androidx.appcompat.widget.AppCompatTextView) views[1];
    this.dividerTwo = (android.view.View) views[2];
    this.endIconTop = (android.view.View) views[3];
    this.footerOne = (android.view.View) views[4];
    this.footerTwo = (androidx.appcompat.widget.AppCompatTextView) views[5];
    this.footerThree = (androidx.appcompat.widget.AppCompatTextView) views[6];
    this.footerFour = (androidx.appcompat.widget.AppCompatTextView) views[7];
    this.groupView = (android.view.View) views[8];
    this.leadingIcon = (androidx.appcompat.widget.AppCompatImageView) views[9];
    this.sectionTwo = (androidx.constraintlayout.widget.ConstraintLayout) views[10];
    this.statusText = (androidx.appcompat.widget.AppCompatTextView) views[11];
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) views[12];
    this.loadingOverlay = this.footerTwo;
    this.progressBar = (co.renletia.c2live.views.BaseProgressBar) views[3];
    this.recyclerOpponents = this.recyclerView;
    this.scrollTypes = (co.renletia.c2live.views.BaseNestedScrollView) views[2];
    this.flowTypes = (co.renletia.c2live.views.FlowLayout) views[0];
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private static View find(View rootView, int id) {
    View view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return view;
  }

  @NonNull
  public static FragmentHostBinding bind(@NonNull View rootView) {
    View[] views = new View[] {
      find(rootView, R.id.hpb_action_button),
      find(rootView, R.id.hpb_caption_text),
      find(rootView, R.id.hpb_divider_two),
      find(rootView, R.id.hpb_end_icon_top),
      find(rootView, R.id.hpb_footer_one),
      find(rootView, R.id.hpb_footer_two),
      find(rootView, R.id.hpb_footer_three),
      find(rootView, R.id.hpb_footer_four),
      find(rootView, R.id.hpb_group_view),
      find(rootView, R.id.hpb_leading_icon),
      find(rootView, R.id.hpb_section_two),
      find(rootView, R.id.hpb_status_text),
      find(rootView, R.id.hpb_recycler_view)
    };
    Object[] parts = new Object[] {

    };
    return new FragmentHostBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, views, parts);
  }
}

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
 * The host's saved stream descriptions list (layout/fragment_description_edit.xml): header, list, empty/error states and footer (DescriptionEditFragment).
 */
public final class FragmentDescriptionEditBinding implements ViewBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /** The screen's root (same view as {@link #rootView}). */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout root;

  /** Same view as {@link #rootView}. */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView divider;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout emptyLayout;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView emptyView;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView errorView;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout footerContainer;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout header;

  @NonNull
  public final android.widget.ProgressBar leftProgress;

  @NonNull
  public final android.widget.ProgressBar rightProgress;

  @NonNull
  public final android.widget.FrameLayout listContainer;

  @NonNull
  public final android.view.View refreshView;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView spinner;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout toolbarView;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView subtitleText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView backButton;

  private FragmentDescriptionEditBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull View[] views, @NonNull Object[] parts) {
    this.rootView = rootView;
    this.root = rootView;
    this.rootLayout = rootView;
    this.divider = (androidx.appcompat.widget.AppCompatTextView) views[0];
    this.emptyLayout = (androidx.constraintlayout.widget.ConstraintLayout) views[1];
    this.emptyView = (androidx.appcompat.widget.AppCompatImageView) views[2];
    this.errorView = (androidx.appcompat.widget.AppCompatImageView) views[3];
    this.footerContainer = (androidx.constraintlayout.widget.ConstraintLayout) views[4];
    this.header = (androidx.constraintlayout.widget.ConstraintLayout) views[5];
    this.leftProgress = (android.widget.ProgressBar) views[6];
    this.rightProgress = (android.widget.ProgressBar) views[7];
    this.listContainer = (android.widget.FrameLayout) views[8];
    this.refreshView = (android.view.View) views[9];
    this.spinner = (androidx.appcompat.widget.AppCompatTextView) views[10];
    this.toolbarView = (androidx.constraintlayout.widget.ConstraintLayout) views[11];
    this.subtitleText = (androidx.appcompat.widget.AppCompatTextView) views[12];
    this.backButton = (androidx.appcompat.widget.AppCompatImageView) views[13];
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDescriptionEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDescriptionEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_description_edit, parent, false);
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
  public static FragmentDescriptionEditBinding bind(@NonNull View rootView) {
    View[] views = new View[] {
      find(rootView, R.id.dedit_divider),
      find(rootView, R.id.dedit_empty_layout),
      find(rootView, R.id.dedit_empty_view),
      find(rootView, R.id.dedit_error_view),
      find(rootView, R.id.dedit_footer_container),
      find(rootView, R.id.dedit_header),
      find(rootView, R.id.dedit_left_progress),
      find(rootView, R.id.dedit_right_progress),
      find(rootView, R.id.dedit_list_container),
      find(rootView, R.id.dedit_refresh_view),
      find(rootView, R.id.dedit_spinner),
      find(rootView, R.id.dedit_toolbar_view),
      find(rootView, R.id.dedit_subtitle_text),
      find(rootView, R.id.dedit_back_button)
    };
    Object[] parts = new Object[] {

    };
    return new FragmentDescriptionEditBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, views, parts);
  }
}

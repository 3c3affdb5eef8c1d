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
 * The host's stream description editor (layout/fragment_stream_description.xml): text input, character count, pin timer switch and send controls (StreamDescriptionFragment).
 */
public final class FragmentStreamDescriptionBinding implements ViewBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /** The screen's root (same view as {@link #rootView}). */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout root;

  /** Same view as {@link #rootView}. */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout bottomContainer;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView closeImage;

  @NonNull
  public final android.view.View dividerThree;

  @NonNull
  public final co.renletia.c2live.views.BaseEditText etDescription;

  @NonNull
  public final android.view.View footerView;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView labelFour;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView labelTwo;

  @NonNull
  public final android.widget.ProgressBar loadingBar;

  @NonNull
  public final android.widget.FrameLayout progressContainer;

  @NonNull
  public final androidx.appcompat.widget.SwitchCompat switchToggle;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView titleText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView subtitleText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView logoImage;

  @NonNull
  public final androidx.appcompat.widget.AppCompatEditText inputField;

  private FragmentStreamDescriptionBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull View[] views, @NonNull Object[] parts) {
    this.rootView = rootView;
    this.root = rootView;
    this.rootLayout = rootView;
    this.bottomContainer = (androidx.constraintlayout.widget.ConstraintLayout) views[0];
    this.closeImage = (androidx.appcompat.widget.AppCompatImageView) views[1];
    this.dividerThree = (android.view.View) views[2];
    this.etDescription = (co.renletia.c2live.views.BaseEditText) views[3];
    this.footerView = (android.view.View) views[4];
    this.labelFour = (androidx.appcompat.widget.AppCompatTextView) views[5];
    this.labelTwo = (androidx.appcompat.widget.AppCompatTextView) views[6];
    this.loadingBar = (android.widget.ProgressBar) views[7];
    this.progressContainer = (android.widget.FrameLayout) views[8];
    this.switchToggle = (androidx.appcompat.widget.SwitchCompat) views[9];
    this.titleText = (androidx.appcompat.widget.AppCompatTextView) views[10];
    this.subtitleText = (androidx.appcompat.widget.AppCompatTextView) views[11];
    this.logoImage = (androidx.appcompat.widget.AppCompatImageView) views[12];
    this.inputField = (androidx.appcompat.widget.AppCompatEditText) views[13];
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStreamDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStreamDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_stream_description, parent, false);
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
  public static FragmentStreamDescriptionBinding bind(@NonNull View rootView) {
    View[] views = new View[] {
      find(rootView, R.id.sdesc_bottom_container),
      find(rootView, R.id.sdesc_close_image),
      find(rootView, R.id.sdesc_divider_three),
      find(rootView, R.id.sdesc_et_description),
      find(rootView, R.id.sdesc_footer_view),
      find(rootView, R.id.sdesc_label_four),
      find(rootView, R.id.sdesc_label_two),
      find(rootView, R.id.sdesc_loading_bar),
      find(rootView, R.id.sdesc_progress_container),
      find(rootView, R.id.sdesc_switch_toggle),
      find(rootView, R.id.sdesc_title_text),
      find(rootView, R.id.sdesc_subtitle_text),
      find(rootView, R.id.sdesc_logo_image),
      find(rootView, R.id.sdesc_input_field)
    };
    Object[] parts = new Object[] {

    };
    return new FragmentStreamDescriptionBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, views, parts);
  }
}

package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.renletia.c2live.R;
import co.renletia.c2live.views.BaseEditText;

/**
 * The profile search screen (layout/fragment_profile_search.xml): search field, filters, results list.
 */
public final class CoverBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  public TitleBarBinding statusIcon;

  public ImageButton actionButton;

  public BaseEditText nameInput;

  public AppCompatImageView avatarView;

  public AppCompatTextView gradientView;

  public AppCompatTextView titleText;

  public AppCompatTextView subtitleText;

  public AppCompatTextView countText;

  public AppCompatTextView badgeView;

  public AppCompatTextView timeText;

  public View bottomView;

  public RecyclerView footerView;

  public LoadingBinding statusBadge;

  private CoverBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  /** The search's loading indicator (the loading overlay of statusBadge). */
  public View getProgressBar() {
    return statusBadge != null ? statusBadge.rootView : null;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoverBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      CoverBinding binding = new CoverBinding((View) rootView);
      id = R.id.status_icon;
      View statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }
      binding.statusIcon = TitleBarBinding.bind(statusIcon);
      id = R.id.search_action_button;
      ImageButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }
      binding.actionButton = actionButton;
      id = R.id.search_name_input;
      BaseEditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }
      binding.nameInput = nameInput;
      id = R.id.search_clear_button;
      AppCompatImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }
      binding.avatarView = avatarView;
      id = R.id.search_cancel_text;
      AppCompatTextView gradientView = ViewBindings.findChildViewById(rootView, id);
      if (gradientView == null) {
        break missingId;
      }
      binding.gradientView = gradientView;
      id = R.id.search_title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      binding.titleText = titleText;
      id = R.id.search_subtitle_text;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }
      binding.subtitleText = subtitleText;
      id = R.id.search_count_text;
      AppCompatTextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }
      binding.countText = countText;
      id = R.id.search_badge_view;
      AppCompatTextView badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }
      binding.badgeView = badgeView;
      id = R.id.search_time_text;
      AppCompatTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }
      binding.timeText = timeText;
      id = R.id.search_bottom_view;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }
      binding.bottomView = bottomView;
      id = R.id.search_results_list;
      RecyclerView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }
      binding.footerView = footerView;
      id = R.id.search_loading;
      View statusBadge = ViewBindings.findChildViewById(rootView, id);
      if (statusBadge == null) {
        break missingId;
      }
      binding.statusBadge = LoadingBinding.bind(statusBadge);
      return binding;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

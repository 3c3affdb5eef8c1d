package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.renletia.c2live.R;
import co.renletia.c2live.views.BaseButton;
import co.renletia.c2live.views.BaseView;

/**
 * Binding of the gems screen (layout activity_gems, LiveStreamGemActivity). Member names are the
 * ones the gems screen's code uses (the screen's form of the merged StreamItemBinding, typed).
 */
public final class GemsActivityBinding implements ViewBinding {
  @NonNull public final FrameLayout rootLayout;
  /** Cash-out button (shows the wallet's gems). */
  @NonNull public final BaseButton nameInput;
  /** Back button. */
  @NonNull public final ImageButton actionButton;
  /** The signed-in user's photo. */
  @NonNull public final AppCompatImageView ivMe;
  /** Error strip; tapping it retries. */
  @NonNull public final IncludedLayout statusIcon;
  /** Loading overlay. */
  @NonNull public final LoadingBinding statusBadge;
  @NonNull public final AppCompatTextView titleText;
  /** Cash-out levels list. */
  @NonNull public final RecyclerView footerView;
  @NonNull public final AppCompatTextView subtitleText;
  @NonNull public final AppCompatTextView timeText;
  @NonNull public final AppCompatTextView progressBar;
  /** "How cash out works" notice link. */
  @NonNull public final AppCompatTextView countText;
  @NonNull public final AppCompatTextView badgeView;
  /** Cash-out history link. */
  @NonNull public final AppCompatTextView gradientView;
  @NonNull public final View dividerView;
  @NonNull public final BaseView bottomView;
  /** Total gems. */
  @NonNull public final AppCompatTextView statusStyle;

  private GemsActivityBinding(View root) {
    rootLayout = (FrameLayout) root;
    nameInput = root.findViewById(R.id.gems_cash_out);
    actionButton = root.findViewById(R.id.gems_back);
    ivMe = root.findViewById(R.id.gems_avatar);
    statusIcon = new IncludedLayout(root.findViewById(R.id.gems_error));
    View loading = root.findViewById(R.id.gems_loading);
    statusBadge = new LoadingBinding(loading, loading);
    titleText = root.findViewById(R.id.gems_levels_title);
    footerView = root.findViewById(R.id.gems_levels);
    subtitleText = root.findViewById(R.id.gems_subtitle);
    timeText = root.findViewById(R.id.gems_levels_note);
    progressBar = root.findViewById(R.id.gems_progress_text);
    countText = root.findViewById(R.id.gems_notice);
    badgeView = root.findViewById(R.id.gems_badge);
    gradientView = root.findViewById(R.id.gems_history);
    dividerView = root.findViewById(R.id.gems_divider);
    bottomView = root.findViewById(R.id.gems_bottom);
    statusStyle = root.findViewById(R.id.gems_total);
  }

  /** The cash-out button (same view as {@link #nameInput}). */
  public BaseButton getSubmitButton() {
    return nameInput;
  }

  /** The user's photo (same view as {@link #ivMe}). */
  public AppCompatImageView getAvatarView() {
    return ivMe;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static GemsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return new GemsActivityBinding(inflater.inflate(R.layout.activity_gems, null, false));
  }
}

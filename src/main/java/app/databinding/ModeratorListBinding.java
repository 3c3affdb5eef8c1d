package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.renletia.c2live.R;
import co.renletia.c2live.views.BasePullRefreshLayout;

/** Binding of the moderators list (layout fragment_moderator_list, ModeratorListFragment). */
public final class ModeratorListBinding implements ViewBinding {
  @NonNull public final ConstraintLayout rootLayout;
  @NonNull public final ImageButton backButton;
  @NonNull public final TextView titleText;
  @NonNull public final BasePullRefreshLayout swipePullRefreshLayout;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final TextView emptyText;
  /** Error strip (shown when loading failed; its button retries). */
  @NonNull public final TitleBarBinding incTopTitleBar;
  @NonNull public final LoadingBinding loadingLayout;

  private ModeratorListBinding(View root) {
    rootLayout = (ConstraintLayout) root;
    backButton = root.findViewById(R.id.moderators_back);
    titleText = root.findViewById(R.id.moderators_title);
    swipePullRefreshLayout = root.findViewById(R.id.moderators_refresh);
    recyclerView = root.findViewById(R.id.moderators_list);
    emptyText = root.findViewById(R.id.moderators_empty);
    incTopTitleBar = TitleBarBinding.bind(root.findViewById(R.id.moderators_error));
    View loading = root.findViewById(R.id.moderators_loading);
    loadingLayout = new LoadingBinding(loading, loading);
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ModeratorListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_moderator_list, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return new ModeratorListBinding(root);
  }
}

package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.renletia.c2live.R;
import co.renletia.c2live.views.BasePullRefreshLayout;

/**
 * A user / live-stream list screen (layout/live_stream_following_list.xml): title bar, pull-to-refresh
 * list, next-page progress bar, loading / error / empty states (followers, following, ...).
 */
public final class LiveStreamFollowingListBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  public RecyclerView listView;

  public ImageButton backButton;

  public TextView titleText;

  public BasePullRefreshLayout refreshLayout;

  public View progressBar;

  public LoadingViewBinding loadingView;

  public ErrorViewBinding errorView;

  public View emptyView;

  private LiveStreamFollowingListBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveStreamFollowingListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_stream_following_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveStreamFollowingListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      LiveStreamFollowingListBinding binding = new LiveStreamFollowingListBinding((View) rootView);
      id = R.id.list_view;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }
      binding.listView = listView;
      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      binding.backButton = backButton;
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      binding.titleText = titleText;
      id = R.id.refresh_layout;
      BasePullRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }
      binding.refreshLayout = refreshLayout;
      id = R.id.progress_bar;
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      binding.progressBar = progressBar;
      id = R.id.loading_view;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      binding.loadingView = LoadingViewBinding.bind(loadingView);
      id = R.id.error_view;
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      binding.errorView = ErrorViewBinding.bind(errorView);
      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      binding.emptyView = emptyView;
      return binding;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

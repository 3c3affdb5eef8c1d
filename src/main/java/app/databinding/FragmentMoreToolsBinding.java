package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.renletia.c2live.R;

/**
 * The host's "more tools" menu (layout/fragment_more_tools.xml, MoreToolsFragment): one row per host tool.
 */
public final class FragmentMoreToolsBinding implements ViewBinding {
  @NonNull public final LinearLayout rootLayout;
  @NonNull public final AppCompatTextView joinRow;
  @NonNull public final AppCompatTextView cameraRow;
  @NonNull public final AppCompatTextView musicRow;
  @NonNull public final AppCompatTextView beautyRow;
  @NonNull public final AppCompatTextView filterRow;
  @NonNull public final AppCompatTextView settingsRow;
  @NonNull public final AppCompatTextView shareRow;
  @NonNull public final AppCompatTextView flipRow;

  private FragmentMoreToolsBinding(LinearLayout rootLayout, View[] rows) {
    this.rootLayout = rootLayout;
    this.joinRow = (AppCompatTextView) rows[0];
    this.cameraRow = (AppCompatTextView) rows[1];
    this.musicRow = (AppCompatTextView) rows[2];
    this.beautyRow = (AppCompatTextView) rows[3];
    this.filterRow = (AppCompatTextView) rows[4];
    this.settingsRow = (AppCompatTextView) rows[5];
    this.shareRow = (AppCompatTextView) rows[6];
    this.flipRow = (AppCompatTextView) rows[7];
  }

  /** The rows in menu order (join, camera, music, beauty, filter, settings, share, flip). */
  @NonNull
  public AppCompatTextView[] rows() {
    return new AppCompatTextView[] {joinRow, cameraRow, musicRow, beautyRow, filterRow, settingsRow, shareRow, flipRow};
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentMoreToolsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_more_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoreToolsBinding bind(@NonNull View rootView) {
    int[] ids = {R.id.more_tools_join, R.id.more_tools_camera, R.id.more_tools_music, R.id.more_tools_beauty,
        R.id.more_tools_filter, R.id.more_tools_settings, R.id.more_tools_share, R.id.more_tools_flip};
    View[] rows = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      rows[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (rows[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    return new FragmentMoreToolsBinding((LinearLayout) rootView, rows);
  }
}

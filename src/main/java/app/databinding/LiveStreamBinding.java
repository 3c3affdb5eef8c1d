package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.renletia.c2live.R;

/**
 * The live-stream activity (layout/live_stream.xml), the time-filter sheet of the top gifters
 * (layout/sheet_time_filter.xml) and small one-child cells built by their adapters.
 */
public final class LiveStreamBinding implements ViewBinding {
  // Which screen built this binding (the constructor's form number); 0 when bound from a layout.
  public final int variant;

  @NonNull
  public final View rootView;

  public Object closeButton;

  public Object text;

  public Object bannerImage;

  public Object titleView;

  public FrameLayout container;

  public AppCompatImageView icon;

  public AppCompatTextView titleText;

  public AppCompatTextView subtitleText;

  public RecyclerView rvTimeFilter;

  public LiveStreamBinding(int variant, @NonNull View rootView, Object... parts) {
    this.variant = variant;
    this.rootView = rootView;
    switch (variant) {
      case 7:
        this.closeButton = parts[0];
        break;
      case 9:
        this.text = parts[0];
        break;
      case 11:
        this.bannerImage = parts[0];
        break;
      case 12:
        this.titleView = parts[0];
        break;
      default:
        break;
    }
  }

  private LiveStreamBinding(@NonNull View rootView) {
    this.variant = 0;
    this.rootView = rootView;
  }

  /** Form 12 (top gifters time-filter title row): the title text. */
  public Object getTextView() {
    return titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveStreamBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.live_stream, null, false));
  }

  @NonNull
  public static LiveStreamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.sheet_time_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveStreamBinding bind(@NonNull View rootView) {
    // One layout per screen that uses this binding: the first view id tells which one this is.
    int id;
    missingId: {
      if (rootView.findViewById(R.id.container) != null) {
        LiveStreamBinding binding = new LiveStreamBinding((View) rootView);
        id = R.id.container;
        FrameLayout container = ViewBindings.findChildViewById(rootView, id);
        if (container == null) {
          break missingId;
        }
        binding.container = container;
        return binding;
      }
      LiveStreamBinding binding = new LiveStreamBinding((View) rootView);
      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }
      binding.icon = icon;
      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      binding.titleText = titleText;
      id = R.id.subtitle_text;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }
      binding.subtitleText = subtitleText;
      id = R.id.rv_time_filter;
      RecyclerView rvTimeFilter = ViewBindings.findChildViewById(rootView, id);
      if (rvTimeFilter == null) {
        break missingId;
      }
      binding.rvTimeFilter = rvTimeFilter;
      return binding;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.renletia.c2live.R;
import co.renletia.c2live.views.BaseProgressBar;
import co.renletia.c2live.views.BaseTextView;

/**
 * Panels made of a root and up to eight children: the stream banner menu, the top bar of the
 * main panel, the bonus-gifts panel, stream/banner cells, and the top-gifters list
 * (layout/fragment_live_stream_top_gifters.xml).
 */
public final class FragmentBinding implements ViewBinding {
  // Which screen built this binding (the constructor's form number); 0 when bound from a layout.
  public final int variant;

  @NonNull
  public final View rootView;

  public Object actionsLayout;

  public Object closeRow;

  public Object approveText;

  public Object blockText;

  public Object followText;

  public Object nsfwText;

  public Object reportText;

  public Object viewProfileText;

  public Object imageOne;

  public Object imageTwo;

  public Object viewOne;

  public Object viewTwo;

  public Object viewThree;

  public Object viewFour;

  public Object viewFive;

  public Object viewSix;

  public Object imageView;

  /** Form 1 (bonus gifts): the image that cycles through the gift pool. */
  public Object mainImage;

  /** Form 1 (bonus gifts): the first awarded gift's slot. */
  public Object firstImage;

  public Object secondImage;

  public Object thirdImage;

  public Object fourthImage;

  public Object firstDot;

  public Object secondDot;

  public Object thirdDot;

  public Object fifthImage;

  public Object avatarImage;

  public TextView nameText;

  public Object messageText;

  public Object actionImage;

  public Object extraView;

  /** The stream row's avatar (form 3, = avatarImage): the row's name/badge/action clicks perform its click. */
  public Object actionView;

  public Object iconView;

  public View rootLayout;

  public TitleBarBinding titleBar;

  public LinearLayout layoutHeader;

  public BaseTextView textTotal;

  public RecyclerView recyclerView;

  public BaseTextView textEmpty;

  public BaseProgressBar progressBar;

  public LoadingLayoutBinding loadingLayout;

  public FragmentBinding(@NonNull View rootView, Object... parts) {
    // The last part is the form number; a form without one lists the layout's views in order.
    int variant = parts.length > 0 && parts[parts.length - 1] instanceof Integer
        ? (Integer) parts[parts.length - 1] : 0;
    this.variant = variant;
    this.rootView = rootView;
    switch (variant) {
      case 2:
        this.actionsLayout = parts[0];
        this.closeRow = parts[1];
        this.approveText = parts[2];
        this.blockText = parts[3];
        this.followText = parts[4];
        this.nsfwText = parts[5];
        this.reportText = parts[6];
        this.viewProfileText = parts[7];
        break;
      case 8:
        this.imageOne = parts[0];
        this.imageTwo = parts[1];
        this.viewOne = parts[2];
        this.viewTwo = parts[3];
        this.viewThree = parts[4];
        this.viewFour = parts[5];
        this.viewFive = parts[6];
        this.viewSix = parts[7];
        break;
      case 1:
        // bonus gifts: background animation, cycling image, then the three awarded-gift slots
        this.imageView = parts[0];
        this.mainImage = parts[1];
        this.firstImage = parts[2];
        this.secondImage = parts[3];
        this.fourthImage = parts[3];
        this.firstDot = parts[4];
        this.secondDot = parts[5];
        this.thirdDot = parts[6];
        this.thirdImage = parts[7];
        this.fifthImage = parts[7];
        break;
      case 3:
        this.avatarImage = parts[0];
        this.nameText = (TextView) parts[1];
        this.messageText = parts[2];
        this.actionImage = parts[3];
        this.extraView = parts[4];
        this.actionView = parts[0];
        break;
      case 4:
        this.iconView = parts[0];
        this.rootLayout = rootView;
        break;
      default:
        break;
    }
  }

  private FragmentBinding(@NonNull View rootView) {
    this.variant = 0;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_live_stream_top_gifters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      FragmentBinding binding = new FragmentBinding((View) rootView);
      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      binding.titleBar = TitleBarBinding.bind(titleBar);
      id = R.id.layout_header;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }
      binding.layoutHeader = layoutHeader;
      id = R.id.text_total;
      BaseTextView textTotal = ViewBindings.findChildViewById(rootView, id);
      if (textTotal == null) {
        break missingId;
      }
      binding.textTotal = textTotal;
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      binding.recyclerView = recyclerView;
      id = R.id.text_empty;
      BaseTextView textEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }
      binding.textEmpty = textEmpty;
      id = R.id.progress_bar;
      BaseProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      binding.progressBar = progressBar;
      id = R.id.loading_layout_include;
      View loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }
      binding.loadingLayout = LoadingLayoutBinding.bind(loadingLayout);
      return binding;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.renletia.c2live.R;
import co.renletia.c2live.features.more.topgifters.TopGiftersTopBar;

/**
 * Screens made of a root and nine children (VIP level, Briro Mex level card, security questions,
 * profile menu, push-notification settings, coin packages), the live-stream code entry screen
 * (layout/live_stream_code_entry.xml) and the top gifters screen (layout/fragment_top_gifters.xml).
 */
public final class LiveStreamCodeBinding implements ViewBinding {
  // Which screen built this binding (the constructor's form number); 0 when bound from a layout.
  public final int variant;

  @NonNull
  public final View rootView;

  public Object firstView;

  public Object secondView;

  public Object thirdView;

  public Object fourthView;

  public Object fifthView;

  public Object sixthView;

  public Object seventhView;

  public Object eighthView;

  public Object ninthView;

  public Object levelView;

  public Object progressBar;

  public Object levelIcon;

  public Object levelRow;

  public TextView titleText;

  public Object statusText;

  public Object levelText;

  public Object pointsText;

  public Object nextLevelText;

  public Object button;

  public Object etAnswer1;

  public Object etAnswer2;

  public Object actionText;

  public Object loading;

  public Object headerText;

  public Object tvSecurityQuestion1;

  public Object tvSecurityQuestion2;

  public Object group;

  public Object menuLayout;

  public Object menuRoot;

  public Object bottomAction;

  public Object tvActionLabel;

  public Object tvRole;

  public Object tvFirstLineOfProfileText;

  public Object textAction;

  public Object lastAction;

  public Object middleAction;

  public View backButton;

  public ViewBinding header;

  public Object agencyMembersRow;

  public Object battlesRow;

  public Object followersRow;

  public Object liveStreamsRow;

  public Object permissionRow;

  public Object supportersRow;

  public Object permissionWarning;

  public Object clickArea;

  public ImageView icon;

  public Object divider;

  public Object priceText;

  public Object bonusText;

  public Object amountText;

  public Object pointer;

  public Object footer;

  public View rootLayout;

  public EditText codeInput1;

  public EditText codeInput2;

  public EditText codeInput3;

  public TextView submitButton;

  public FrameLayout progressGroup;

  public TopGiftersTopBar topBar;

  public ConstraintLayout allTimeContainer;

  public TextView subtitleText;

  public RecyclerView rvTopGifters;

  public LoadingBinding emptyView;

  public TextView noGiftersText;

  public LiveStreamCodeBinding(@NonNull View rootView, Object... parts) {
    // The last part is the form number; a form without one lists the layout's views in order.
    int variant = parts.length > 0 && parts[parts.length - 1] instanceof Integer
        ? (Integer) parts[parts.length - 1] : 0;
    this.variant = variant;
    this.rootView = rootView;
    switch (variant) {
      case 7:
        this.firstView = parts[0];
        this.secondView = parts[1];
        this.thirdView = parts[2];
        this.fourthView = parts[3];
        this.fifthView = parts[4];
        this.sixthView = parts[5];
        this.seventhView = parts[6];
        this.eighthView = parts[7];
        this.ninthView = parts[8];
        break;
      case 11:
        this.levelView = parts[0];
        this.progressBar = parts[1];
        this.levelIcon = parts[2];
        this.levelRow = parts[3];
        this.titleText = (TextView) parts[4];
        this.statusText = parts[5];
        this.levelText = parts[6];
        this.pointsText = parts[7];
        this.nextLevelText = parts[8];
        break;
      case 10:
        this.button = parts[0];
        this.etAnswer1 = parts[1];
        this.etAnswer2 = parts[2];
        this.actionText = parts[3];
        this.loading = parts[4];
        this.headerText = parts[5];
        this.tvSecurityQuestion1 = parts[6];
        this.tvSecurityQuestion2 = parts[7];
        this.group = parts[8];
        break;
      case 5:
        this.menuLayout = parts[0];
        this.menuRoot = parts[1];
        this.bottomAction = parts[2];
        this.tvActionLabel = parts[3];
        this.tvRole = parts[4];
        this.tvFirstLineOfProfileText = parts[5];
        this.textAction = parts[6];
        this.lastAction = parts[7];
        this.middleAction = parts[8];
        break;
      case 1:
        this.backButton = (View) parts[0];
        this.header = (ViewBinding) parts[1];
        this.agencyMembersRow = parts[2];
        this.battlesRow = parts[3];
        this.followersRow = parts[4];
        this.liveStreamsRow = parts[5];
        this.permissionRow = parts[6];
        this.supportersRow = parts[7];
        this.permissionWarning = parts[8];
        break;
      case 8:
        this.clickArea = parts[0];
        this.icon = (ImageView) parts[1];
        this.divider = parts[2];
        this.priceText = parts[3];
        this.titleText = (TextView) parts[4];
        this.bonusText = parts[5];
        this.amountText = parts[6];
        this.pointer = parts[7];
        this.footer = parts[8];
        this.rootLayout = rootView;
        break;
      default:
        break;
    }
  }

  private LiveStreamCodeBinding(@NonNull View rootView) {
    this.variant = 0;
    this.rootView = rootView;
  }

  /** VIP level screen (form 7) slots under the names its reply handler (ResponseHandler 17) reads: the avatar. */
  public Object getImageView() {
    return thirdView;
  }

  /** Form 7: the level badge image. */
  public Object getInfoView() {
    // Form 10 (security questions, ResponseHandler 15): the back link, hidden once the answers are saved.
    if (variant == 10) {
      return actionText;
    }
    return fourthView;
  }

  /** Form 10: the answers group, hidden once the answers are saved. */
  public Object getExtraView() {
    return variant == 10 ? group : null;
  }

  /** Form 7: the progress panel (FrameData2 form 22) as ResponseHandler 17 reads it: progress text and rank line. */
  public Object getDetailView() {
    if (eighthView instanceof FrameData2) {
      FrameData2 panel = (FrameData2) eighthView;
      return new ProgressLayoutBinding(panel.rootView, panel.firstView, panel.secondView, 22);
    }
    return eighthView;
  }

  /** Form 7: the error strip (the title bar's retry button, which VipLevelFragment.toggleViews shows). */
  public Object getLabelView() {
    if (variant == 10) {
      // Form 10: the header line, which then shows the "saved" message.
      return headerText;
    }
    return sixthView instanceof TitleBarBinding ? new ErrorViewBinding(((TitleBarBinding) sixthView).getRetryButton()) : sixthView;
  }

  /** Form 7: the loading overlay. */
  public Object getStatusView() {
    return seventhView instanceof LoadingBinding ? new LoadingViewBinding(((LoadingBinding) seventhView).rootView) : seventhView;
  }

  /** Form 1 (push-notification settings): the saving overlay (the header part). */
  @NonNull
  public HeaderBinding getLoadingBinding() {
    return header instanceof HeaderBinding ? (HeaderBinding) header : HeaderBinding.bind(header != null ? header.getRoot() : rootView);
  }

  /** Form 7: the rewards chart image. */
  public Object getHeaderView() {
    return fifthView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveStreamCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.live_stream_code_entry, null, false));
  }

  @NonNull
  public static LiveStreamCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_top_gifters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveStreamCodeBinding bind(@NonNull View rootView) {
    // One layout per screen that uses this binding: the first view id tells which one this is.
    int id;
    missingId: {
      if (rootView.findViewById(R.id.code_input_1) != null) {
        LiveStreamCodeBinding binding = new LiveStreamCodeBinding((View) rootView);
        id = R.id.back_button;
        View backButton = ViewBindings.findChildViewById(rootView, id);
        if (backButton == null) {
          break missingId;
        }
        binding.backButton = backButton;
        id = R.id.code_input_1;
        EditText codeInput1 = ViewBindings.findChildViewById(rootView, id);
        if (codeInput1 == null) {
          break missingId;
        }
        binding.codeInput1 = codeInput1;
        id = R.id.code_input_2;
        EditText codeInput2 = ViewBindings.findChildViewById(rootView, id);
        if (codeInput2 == null) {
          break missingId;
        }
        binding.codeInput2 = codeInput2;
        id = R.id.code_input_3;
        EditText codeInput3 = ViewBindings.findChildViewById(rootView, id);
        if (codeInput3 == null) {
          break missingId;
        }
        binding.codeInput3 = codeInput3;
        id = R.id.submit_button;
        TextView submitButton = ViewBindings.findChildViewById(rootView, id);
        if (submitButton == null) {
          break missingId;
        }
        binding.submitButton = submitButton;
        id = R.id.progress_group;
        FrameLayout progressGroup = ViewBindings.findChildViewById(rootView, id);
        if (progressGroup == null) {
          break missingId;
        }
        binding.progressGroup = progressGroup;
        return binding;
      }
      LiveStreamCodeBinding binding = new LiveStreamCodeBinding((View) rootView);
      id = R.id.top_bar;
      TopGiftersTopBar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      binding.topBar = topBar;
      id = R.id.all_time_container;
      ConstraintLayout allTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (allTimeContainer == null) {
        break missingId;
      }
      binding.allTimeContainer = allTimeContainer;
      id = R.id.time_filter_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }
      binding.icon = icon;
      id = R.id.time_filter_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      binding.titleText = titleText;
      id = R.id.time_filter_subtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }
      binding.subtitleText = subtitleText;
      id = R.id.rv_top_gifters;
      RecyclerView rvTopGifters = ViewBindings.findChildViewById(rootView, id);
      if (rvTopGifters == null) {
        break missingId;
      }
      binding.rvTopGifters = rvTopGifters;
      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      binding.emptyView = LoadingBinding.bind(emptyView);
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      binding.header = TitleBarBinding.bind(header);
      id = R.id.empty_text;
      TextView noGiftersText = ViewBindings.findChildViewById(rootView, id);
      if (noGiftersText == null) {
        break missingId;
      }
      binding.noGiftersText = noGiftersText;
      return binding;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

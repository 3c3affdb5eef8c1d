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
 * The host's live screen (layout/fragment_live_stream_host.xml): camera preview, guest boxes, host tools, gift effects, chat and toolbars (LiveStreamHostFragment).
 */
public final class FragmentLiveStreamHostBinding implements ViewBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /** The screen's root (same view as {@link #rootView}). */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout root;

  /** Same view as {@link #rootView}. */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  /** Included part guestBox1. */
  public static final class GuestBox {
    @NonNull
    public final co.renletia.c2live.views.BaseConstraintLayout root;

    /** Same view as {@link #root}. */
    @NonNull
    public final co.renletia.c2live.views.BaseConstraintLayout container;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView avatar;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView nameText;

    GuestBox(@NonNull View[] views) {
      this.root = (co.renletia.c2live.views.BaseConstraintLayout) views[0];
      this.container = this.root;
      this.avatar = (androidx.appcompat.widget.AppCompatImageView) views[1];
      this.nameText = (androidx.appcompat.widget.AppCompatTextView) views[2];
    }
  }

  /** Included part guestBoxOne. */
  public static final class GuestSlot {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;

    /** Same view as {@link #root}. */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView avatar;

    GuestSlot(@NonNull View[] views) {
      this.root = (androidx.constraintlayout.widget.ConstraintLayout) views[0];
      this.container = this.root;
      this.avatar = (androidx.appcompat.widget.AppCompatImageView) views[1];
    }
  }

  /** Included part leftPanel. */
  public static final class SlotPanel {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;

    /** Same view as {@link #root}. */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView icon;

    SlotPanel(@NonNull View[] views) {
      this.root = (androidx.constraintlayout.widget.ConstraintLayout) views[0];
      this.container = this.root;
      this.icon = (androidx.appcompat.widget.AppCompatImageView) views[1];
    }
  }

  /** Included part header. */
  public static final class Header {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;

    /** Same view as {@link #root}. */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;

    Header(@NonNull View[] views) {
      this.root = (androidx.constraintlayout.widget.ConstraintLayout) views[0];
      this.container = this.root;
      this.titleText = (androidx.appcompat.widget.AppCompatTextView) views[1];
    }
  }

  /** Included part hostTools. */
  public static final class HostTools {
    @NonNull
    public final android.widget.LinearLayout root;

    /** Same view as {@link #root}. */
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView beautyButton;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView filterButton;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView flipButton;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView musicButton;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView settingsButton;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView shareButton;

    HostTools(@NonNull View[] views) {
      this.root = (android.widget.LinearLayout) views[0];
      this.container = this.root;
      this.beautyButton = (androidx.appcompat.widget.AppCompatImageView) views[1];
      this.filterButton = (androidx.appcompat.widget.AppCompatImageView) views[2];
      this.flipButton = (androidx.appcompat.widget.AppCompatImageView) views[3];
      this.musicButton = (androidx.appcompat.widget.AppCompatImageView) views[4];
      this.settingsButton = (androidx.appcompat.widget.AppCompatImageView) views[5];
      this.shareButton = (androidx.appcompat.widget.AppCompatImageView) views[6];
    }
  }

  /** Included part loading. */
  public static final class Loading {
    @NonNull
    public final android.widget.FrameLayout root;

    /** Same view as {@link #root}. */
    @NonNull
    public final android.widget.FrameLayout container;
    @NonNull
    public final android.view.View overlay;
    @NonNull
    public final android.widget.ProgressBar progressBar;

    Loading(@NonNull View[] views) {
      this.root = (android.widget.FrameLayout) views[0];
      this.container = this.root;
      this.overlay = (android.view.View) views[1];
      this.progressBar = (android.widget.ProgressBar) views[2];
    }
  }

  /** Included part quickActions. */
  public static final class QuickActions {
    @NonNull
    public final android.widget.LinearLayout root;

    /** Same view as {@link #root}. */
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView cameraButton;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView micButton;

    QuickActions(@NonNull View[] views) {
      this.root = (android.widget.LinearLayout) views[0];
      this.container = this.root;
      this.cameraButton = (androidx.appcompat.widget.AppCompatImageView) views[1];
      this.micButton = (androidx.appcompat.widget.AppCompatImageView) views[2];
    }
  }

  /** Included part toolbarBar. */
  public static final class ToolbarBar {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;

    /** Same view as {@link #root}. */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView backButton;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView shareButton;

    ToolbarBar(@NonNull View[] views) {
      this.root = (androidx.constraintlayout.widget.ConstraintLayout) views[0];
      this.container = this.root;
      this.backButton = (androidx.appcompat.widget.AppCompatImageView) views[1];
      this.shareButton = (androidx.appcompat.widget.AppCompatImageView) views[2];
    }
  }

  /** Included part streamHeader. */
  public static final class StreamHeader {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;

    /** Same view as {@link #root}. */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView banner;

    StreamHeader(@NonNull View[] views) {
      this.root = (androidx.constraintlayout.widget.ConstraintLayout) views[0];
      this.container = this.root;
      this.banner = (androidx.appcompat.widget.AppCompatTextView) views[1];
    }
  }

  @NonNull
  public final android.view.View bottomContainer;

  @NonNull
  public final co.renletia.c2live.livestream1.host.HostBottomPanel bottomPanel;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView cameraIcon;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView coinImage;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout contentContainer;

  @NonNull
  public final android.view.View dividerMid;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout emojiContainer;

  @NonNull
  public final android.widget.FrameLayout giftContainer;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView giftCountText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView giftText;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout guestBoxContainer;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView guestBoxHint;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView guestBoxLabel;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView guestBoxMinimize;

  @NonNull
  public final android.view.View guestBoxOverlay;

  @NonNull
  public final android.widget.LinearLayout guestColumn;

  @NonNull
  public final co.renletia.c2live.views.heart_like.HeartLayout heartLayout;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout hostCreatorContainer;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout hostInfoContainer;

  @NonNull
  public final android.widget.FrameLayout hostPreview;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivGuestBox;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivGuestBoxAdd;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivGuestBoxUiSwitch;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView joinButton;

  @NonNull
  public final android.view.View lineA;

  @NonNull
  public final android.view.View lineB;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView micIcon;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout pinContainer;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView rankText;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView scaleAvatar;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView scoreText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tooltip;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView bubbleHint;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView topIcon;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout topBar;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tipText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView timerText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView comboText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView countText;

  @NonNull
  public final co.renletia.c2live.views.HeartView heartBurst;

  @NonNull
  public final android.view.View pulseRing;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout filterPanel;

  @NonNull
  public final android.view.View gradientBg;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView outlineTitle;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView outlineSubtitle;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout likeLayout;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView dropIcon;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView dropText;

  @NonNull
  public final android.view.View glowGradient;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout bottomBar;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView chatIcon;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView onlineText;

  @NonNull
  public final android.view.View gradientTop;

  @NonNull
  public final android.view.View shadeView;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView menuIcon;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView watchText;

  @NonNull
  public final android.view.View gradientBottom;

  @NonNull
  public final android.view.View lineDecor;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView flipIcon;

  @NonNull
  public final GuestBox guestBox1;

  @NonNull
  public final GuestBox guestBox2;

  @NonNull
  public final GuestBox guestBox3;

  @NonNull
  public final GuestSlot guestBoxOne;

  @NonNull
  public final GuestSlot guestBoxTwo;

  @NonNull
  public final GuestSlot guestBoxThree;

  @NonNull
  public final SlotPanel leftPanel;

  @NonNull
  public final SlotPanel centerPanel;

  @NonNull
  public final SlotPanel rightPanel;

  @NonNull
  public final Header header;

  @NonNull
  public final HostTools hostTools;

  @NonNull
  public final Loading loading;

  @NonNull
  public final QuickActions quickActions;

  @NonNull
  public final ToolbarBar toolbarBar;

  @NonNull
  public final StreamHeader streamHeader;

  private FragmentLiveStreamHostBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull View[] views, @NonNull Object[] parts) {
    this.rootView = rootView;
    this.root = rootView;
    this.rootLayout = rootView;
    this.bottomContainer = (android.view.View) views[0];
    this.bottomPanel = (co.renletia.c2live.livestream1.host.HostBottomPanel) views[1];
    this.cameraIcon = (androidx.appcompat.widget.AppCompatImageView) views[2];
    this.coinImage = (androidx.appcompat.widget.AppCompatImageView) views[3];
    this.contentContainer = (androidx.constraintlayout.widget.ConstraintLayout) views[4];
    this.dividerMid = (android.view.View) views[5];
    this.emojiContainer = (androidx.constraintlayout.widget.ConstraintLayout) views[6];
    this.giftContainer = (android.widget.FrameLayout) views[7];
    this.giftCountText = (androidx.appcompat.widget.AppCompatTextView) views[8];
    this.giftText = (androidx.appcompat.widget.AppCompatTextView) views[9];
    this.guestBoxContainer = (androidx.constraintlayout.widget.ConstraintLayout) views[10];
    this.guestBoxHint = (androidx.appcompat.widget.AppCompatTextView) views[11];
    this.guestBoxLabel = (androidx.appcompat.widget.AppCompatTextView) views[12];
    this.guestBoxMinimize = (androidx.appcompat.widget.AppCompatImageView) views[13];
    this.guestBoxOverlay = (android.view.View) views[14];
    this.guestColumn = (android.widget.LinearLayout) views[15];
    this.heartLayout = (co.renletia.c2live.views.heart_like.HeartLayout) views[16];
    this.hostCreatorContainer = (androidx.constraintlayout.widget.ConstraintLayout) views[17];
    this.hostInfoContainer = (androidx.constraintlayout.widget.ConstraintLayout) views[18];
    this.hostPreview = (android.widget.FrameLayout) views[19];
    this.ivGuestBox = (androidx.appcompat.widget.AppCompatImageView) views[20];
    this.ivGuestBoxAdd = (androidx.appcompat.widget.AppCompatImageView) views[21];
    this.ivGuestBoxUiSwitch = (androidx.appcompat.widget.AppCompatImageView) views[22];
    this.joinButton = (androidx.appcompat.widget.AppCompatTextView) views[23];
    this.lineA = (android.view.View) views[24];
    this.lineB = (android.view.View) views[25];
    this.micIcon = (androidx.appcompat.widget.AppCompatImageView) views[26];
    this.pinContainer = (androidx.constraintlayout.widget.ConstraintLayout) views[27];
    this.rankText = (androidx.appcompat.widget.AppCompatTextView) views[28];
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) views[29];
    this.scaleAvatar = (androidx.appcompat.widget.AppCompatImageView) views[30];
    this.scoreText = (androidx.appcompat.widget.AppCompatTextView) views[31];
    this.tooltip = (androidx.appcompat.widget.AppCompatTextView) views[32];
    this.bubbleHint = (androidx.appcompat.widget.AppCompatTextView) views[33];
    this.topIcon = (androidx.appcompat.widget.AppCompatImageView) views[34];
    this.topBar = (androidx.constraintlayout.widget.ConstraintLayout) views[35];
    this.tipText = (androidx.appcompat.widget.AppCompatTextView) views[36];
    this.timerText = (androidx.appcompat.widget.AppCompatTextView) views[37];
    this.comboText = (androidx.appcompat.widget.AppCompatTextView) views[38];
    this.countText = (androidx.appcompat.widget.AppCompatTextView) views[39];
    this.heartBurst = (co.renletia.c2live.views.HeartView) views[40];
    this.pulseRing = (android.view.View) views[41];
    this.filterPanel = (androidx.constraintlayout.widget.ConstraintLayout) views[42];
    this.gradientBg = (android.view.View) views[43];
    this.outlineTitle = (androidx.appcompat.widget.AppCompatTextView) views[44];
    this.outlineSubtitle = (androidx.appcompat.widget.AppCompatTextView) views[45];
    this.likeLayout = (androidx.constraintlayout.widget.ConstraintLayout) views[46];
    this.dropIcon = (androidx.appcompat.widget.AppCompatImageView) views[47];
    this.dropText = (androidx.appcompat.widget.AppCompatTextView) views[48];
    this.glowGradient = (android.view.View) views[49];
    this.bottomBar = (androidx.constraintlayout.widget.ConstraintLayout) views[50];
    this.chatIcon = (androidx.appcompat.widget.AppCompatImageView) views[51];
    this.onlineText = (androidx.appcompat.widget.AppCompatTextView) views[52];
    this.gradientTop = (android.view.View) views[53];
    this.shadeView = (android.view.View) views[54];
    this.menuIcon = (androidx.appcompat.widget.AppCompatImageView) views[55];
    this.watchText = (androidx.appcompat.widget.AppCompatTextView) views[56];
    this.gradientBottom = (android.view.View) views[57];
    this.lineDecor = (android.view.View) views[58];
    this.flipIcon = (androidx.appcompat.widget.AppCompatImageView) views[59];
    this.guestBox1 = (GuestBox) parts[0];
    this.guestBox2 = (GuestBox) parts[1];
    this.guestBox3 = (GuestBox) parts[2];
    this.guestBoxOne = (GuestSlot) parts[3];
    this.guestBoxTwo = (GuestSlot) parts[4];
    this.guestBoxThree = (GuestSlot) parts[5];
    this.leftPanel = (SlotPanel) parts[6];
    this.centerPanel = (SlotPanel) parts[7];
    this.rightPanel = (SlotPanel) parts[8];
    this.header = (Header) parts[9];
    this.hostTools = (HostTools) parts[10];
    this.loading = (Loading) parts[11];
    this.quickActions = (QuickActions) parts[12];
    this.toolbarBar = (ToolbarBar) parts[13];
    this.streamHeader = (StreamHeader) parts[14];
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveStreamHostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveStreamHostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_live_stream_host, parent, false);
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
  public static FragmentLiveStreamHostBinding bind(@NonNull View rootView) {
    View[] views = new View[] {
      find(rootView, R.id.lsh_bottom_container),
      find(rootView, R.id.lsh_bottom_panel),
      find(rootView, R.id.lsh_camera_icon),
      find(rootView, R.id.lsh_coin_image),
      find(rootView, R.id.lsh_content_container),
      find(rootView, R.id.lsh_divider_mid),
      find(rootView, R.id.lsh_emoji_container),
      find(rootView, R.id.lsh_gift_container),
      find(rootView, R.id.lsh_gift_count_text),
      find(rootView, R.id.lsh_gift_text),
      find(rootView, R.id.lsh_guest_box_container),
      find(rootView, R.id.lsh_guest_box_hint),
      find(rootView, R.id.lsh_guest_box_label),
      find(rootView, R.id.lsh_guest_box_minimize),
      find(rootView, R.id.lsh_guest_box_overlay),
      find(rootView, R.id.lsh_guest_column),
      find(rootView, R.id.lsh_heart_layout),
      find(rootView, R.id.lsh_host_creator_container),
      find(rootView, R.id.lsh_host_info_container),
      find(rootView, R.id.lsh_host_preview),
      find(rootView, R.id.lsh_iv_guest_box),
      find(rootView, R.id.lsh_iv_guest_box_add),
      find(rootView, R.id.lsh_iv_guest_box_ui_switch),
      find(rootView, R.id.lsh_join_button),
      find(rootView, R.id.lsh_line_a),
      find(rootView, R.id.lsh_line_b),
      find(rootView, R.id.lsh_mic_icon),
      find(rootView, R.id.lsh_pin_container),
      find(rootView, R.id.lsh_rank_text),
      find(rootView, R.id.lsh_recycler_view),
      find(rootView, R.id.lsh_scale_avatar),
      find(rootView, R.id.lsh_score_text),
      find(rootView, R.id.lsh_tooltip),
      find(rootView, R.id.lsh_bubble_hint),
      find(rootView, R.id.lsh_top_icon),
      find(rootView, R.id.lsh_top_bar),
      find(rootView, R.id.lsh_tip_text),
      find(rootView, R.id.lsh_timer_text),
      find(rootView, R.id.lsh_combo_text),
      find(rootView, R.id.lsh_count_text),
      find(rootView, R.id.lsh_heart_burst),
      find(rootView, R.id.lsh_pulse_ring),
      find(rootView, R.id.lsh_filter_panel),
      find(rootView, R.id.lsh_gradient_bg),
      find(rootView, R.id.lsh_outline_title),
      find(rootView, R.id.lsh_outline_subtitle),
      find(rootView, R.id.lsh_like_layout),
      find(rootView, R.id.lsh_drop_icon),
      find(rootView, R.id.lsh_drop_text),
      find(rootView, R.id.lsh_glow_gradient),
      find(rootView, R.id.lsh_bottom_bar),
      find(rootView, R.id.lsh_chat_icon),
      find(rootView, R.id.lsh_online_text),
      find(rootView, R.id.lsh_gradient_top),
      find(rootView, R.id.lsh_shade_view),
      find(rootView, R.id.lsh_menu_icon),
      find(rootView, R.id.lsh_watch_text),
      find(rootView, R.id.lsh_gradient_bottom),
      find(rootView, R.id.lsh_line_decor),
      find(rootView, R.id.lsh_flip_icon)
    };
    Object[] parts = new Object[] {
      new GuestBox(new View[] {find(rootView, R.id.lsh_guest_box_1), find(rootView, R.id.lsh_guest_box_1_avatar), find(rootView, R.id.lsh_guest_box_1_name_text)}),
      new GuestBox(new View[] {find(rootView, R.id.lsh_guest_box_2), find(rootView, R.id.lsh_guest_box_2_avatar), find(rootView, R.id.lsh_guest_box_2_name_text)}),
      new GuestBox(new View[] {find(rootView, R.id.lsh_guest_box_3), find(rootView, R.id.lsh_guest_box_3_avatar), find(rootView, R.id.lsh_guest_box_3_name_text)}),
      new GuestSlot(new View[] {find(rootView, R.id.lsh_guest_box_one), find(rootView, R.id.lsh_guest_box_one_avatar)}),
      new GuestSlot(new View[] {find(rootView, R.id.lsh_guest_box_two), find(rootView, R.id.lsh_guest_box_two_avatar)}),
      new GuestSlot(new View[] {find(rootView, R.id.lsh_guest_box_three), find(rootView, R.id.lsh_guest_box_three_avatar)}),
      new SlotPanel(new View[] {find(rootView, R.id.lsh_left_panel), find(rootView, R.id.lsh_left_panel_icon)}),
      new SlotPanel(new View[] {find(rootView, R.id.lsh_center_panel), find(rootView, R.id.lsh_center_panel_icon)}),
      new SlotPanel(new View[] {find(rootView, R.id.lsh_right_panel), find(rootView, R.id.lsh_right_panel_icon)}),
      new Header(new View[] {find(rootView, R.id.lsh_header), find(rootView, R.id.lsh_header_title_text)}),
      new HostTools(new View[] {find(rootView, R.id.lsh_host_tools), find(rootView, R.id.lsh_host_tools_beauty_button), find(rootView, R.id.lsh_host_tools_filter_button), find(rootView, R.id.lsh_host_tools_flip_button), find(rootView, R.id.lsh_host_tools_music_button), find(rootView, R.id.lsh_host_tools_settings_button), find(rootView, R.id.lsh_host_tools_share_button)}),
      new Loading(new View[] {find(rootView, R.id.lsh_loading), find(rootView, R.id.lsh_loading_overlay), find(rootView, R.id.lsh_loading_progress_bar)}),
      new QuickActions(new View[] {find(rootView, R.id.lsh_quick_actions), find(rootView, R.id.lsh_quick_actions_camera_button), find(rootView, R.id.lsh_quick_actions_mic_button)}),
      new ToolbarBar(new View[] {find(rootView, R.id.lsh_toolbar_bar), find(rootView, R.id.lsh_toolbar_bar_back_button), find(rootView, R.id.lsh_toolbar_bar_share_button)}),
      new StreamHeader(new View[] {find(rootView, R.id.lsh_stream_header), find(rootView, R.id.lsh_stream_header_banner)})
    };
    return new FragmentLiveStreamHostBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, views, parts);
  }
}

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
import co.renletia.c2live.R;

/** View binding of fragment_live_stream_viewer (LiveStreamViewerFragment). */
public final class FragmentLiveStreamViewerBinding implements ViewBinding {

  /** One guest box (bottom sheet) of the viewer: header, name bar, audio waveform and progress overlays. */
  public static final class GuestBoxBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final TopBar topBar;
    @NonNull public final Toolbar toolbar;
    @NonNull public final View overlayViews;
    @NonNull public final WaveformPanel waveformPanel;
    @NonNull public final ProgressPanel progressPanel;

    GuestBoxBinding(View rootView, int[] ids) {
      this.root = (ConstraintLayout) rootView;
      this.topBar = new TopBar(find(rootView, ids[0]), ids[10], ids[11], ids[12], ids[13], ids[14]);
      this.toolbar = new Toolbar(find(rootView, ids[1]), ids[15]);
      this.overlayViews = find(rootView, ids[2]);
      this.waveformPanel = new WaveformPanel((ConstraintLayout) find(rootView, ids[3]), ids[4], ids[16], ids[17], ids[18], ids[19], ids[20], ids[21], ids[22]);
      this.progressPanel = new ProgressPanel(find(rootView, ids[5]), ids[6], ids[7], ids[8], ids[9]);
    }

    @NonNull
    public ConstraintLayout getRoot() {
      return root;
    }
  }

  /** The guest box header: content, avatar, cover, badge and divider. */
  public static final class TopBar {
    @NonNull public final View root;
    @NonNull public final View contentLayout;
    @NonNull public final View avatarView;
    @NonNull public final View coverImage;
    @NonNull public final View badgeImage;
    @NonNull public final View dividerView;

    TopBar(View root, int content, int avatar, int cover, int badge, int divider) {
      this.root = root;
      this.contentLayout = find(root, content);
      this.avatarView = find(root, avatar);
      this.coverImage = find(root, cover);
      this.badgeImage = find(root, badge);
      this.dividerView = find(root, divider);
    }
  }

  /** The guest box name bar. */
  public static final class Toolbar {
    @NonNull public final View root;
    @NonNull public final View titleText;

    Toolbar(View root, int title) {
      this.root = root;
      this.titleText = find(root, title);
    }
  }

  /** The speaking waveform of a guest box: the live-audio icon, the mute/state icons and the rings. */
  public static final class WaveformPanel {
    @NonNull public final ConstraintLayout root;
    @NonNull public final View ivGuestBoxLiveAudio;
    @NonNull public final View iconOne;
    @NonNull public final View iconTwo;
    @NonNull public final View iconThree;
    @NonNull public final View iconFour;
    @NonNull public final View ringTop;
    @NonNull public final View ringMiddle;
    @NonNull public final View ringBottom;

    WaveformPanel(ConstraintLayout root, int audioId, int one, int two, int three, int four, int top, int middle, int bottom) {
      this.root = root;
      this.ivGuestBoxLiveAudio = find(root, audioId);
      this.iconOne = find(root, one);
      this.iconTwo = find(root, two);
      this.iconThree = find(root, three);
      this.iconFour = find(root, four);
      this.ringTop = find(root, top);
      this.ringMiddle = find(root, middle);
      this.ringBottom = find(root, bottom);
    }
  }

  /** The four edges drawn while a guest box is loading. */
  public static final class ProgressPanel {
    @NonNull public final View root;
    @NonNull public final View topOverlay;
    @NonNull public final View bottomOverlay;
    @NonNull public final View leftOverlay;
    @NonNull public final View rightOverlay;

    ProgressPanel(View root, int top, int bottom, int left, int right) {
      this.root = root;
      this.topOverlay = find(root, top);
      this.bottomOverlay = find(root, bottom);
      this.leftOverlay = find(root, left);
      this.rightOverlay = find(root, right);
    }
  }

  /** The gift panel container. */
  public static final class GiftPanel {
    @NonNull public final View rootLayout;

    GiftPanel(View rootLayout) {
      this.rootLayout = rootLayout;
    }
  }

  /** The bar shown over the stream while the viewer is a guest. */
  public static final class IncludedBar {
    @NonNull public final View overlay;

    IncludedBar(View overlay) {
      this.overlay = overlay;
    }
  }

  @NonNull private final ConstraintLayout rootView;
  @NonNull public final TextView titleText;
  @NonNull public final TextView followerText;
  @NonNull public final TextView coinText;
  @NonNull public final TextView hintText;
  @NonNull public final TextView bubbleText;
  @NonNull public final TextView footerText;
  @NonNull public final TextView tipText;
  @NonNull public final TextView countText;
  @NonNull public final TextView subtitleText;
  @NonNull public final TextView levelText;
  @NonNull public final TextView nicknameText;
  @NonNull public final TextView idText;
  @NonNull public final TextView statusText;
  @NonNull public final TextView dateText;
  @NonNull public final TextView descText;
  @NonNull public final TextView goldText;
  @NonNull public final TextView timeText;
  @NonNull public final TextView bioText;
  @NonNull public final EditText messageInput;
  @NonNull public final ImageView coverImage;
  @NonNull public final ImageView flashImage;
  @NonNull public final ImageView shareButton;
  @NonNull public final RecyclerView chatList;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final FrameLayout videoContainer;
  @NonNull public final View topBar;
  @NonNull public final View bottomBar;
  @NonNull public final View chatPanel;
  @NonNull public final View pulseAnimation;
  @NonNull public final View overlayContainer;
  @NonNull public final View closeButton;
  @NonNull public final View backButton;
  @NonNull public final View emojiButton;
  @NonNull public final View filterButton;
  @NonNull public final View frameView;
  @NonNull public final View bannerView;
  @NonNull public final View followButton;
  @NonNull public final View giftButton;
  @NonNull public final View likeButton;
  @NonNull public final View micButton;
  @NonNull public final View pauseButton;
  @NonNull public final View overlayView;
  @NonNull public final View lineView;
  @NonNull public final View spacerView;
  @NonNull public final View spacerTwo;
  @NonNull public final View gradientBottom;
  @NonNull public final View gradientLeft;
  @NonNull public final View gradientOverlay;
  @NonNull public final View gradientMiddle;
  @NonNull public final View gradientTop;
  @NonNull public final View rotateButton;
  @NonNull public final View battleBackground;
  @NonNull public final View middleDivider;
  @NonNull public final View bottomDivider;
  @NonNull public final View outlineTextTop;
  @NonNull public final View outlineTextBottom;
  @NonNull public final View progressBar;
  @NonNull public final View zoomButton;
  @NonNull public final View ivHeartMultiplier2x;
  @NonNull public final View ivHeartMultiplier5x;
  @NonNull public final View ivSpotlight;
  @NonNull public final View ivChallengerGift;
  @NonNull public final View ivChallengeeGift;
  @NonNull public final GuestBoxBinding bottomSheetLeft;
  @NonNull public final GuestBoxBinding bottomSheetCenter;
  @NonNull public final GuestBoxBinding bottomSheetRight;
  @NonNull public final GiftPanel giftPanel;
  @NonNull public final IncludedBar includedBar;

  private FragmentLiveStreamViewerBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    this.titleText = (TextView) find(rootView, R.id.viewer_title_text);
    this.followerText = (TextView) find(rootView, R.id.viewer_follower_text);
    this.coinText = (TextView) find(rootView, R.id.viewer_coin_text);
    this.hintText = (TextView) find(rootView, R.id.viewer_hint_text);
    this.bubbleText = (TextView) find(rootView, R.id.viewer_bubble_text);
    this.footerText = (TextView) find(rootView, R.id.viewer_footer_text);
    this.tipText = (TextView) find(rootView, R.id.viewer_tip_text);
    this.countText = (TextView) find(rootView, R.id.viewer_count_text);
    this.subtitleText = (TextView) find(rootView, R.id.viewer_subtitle_text);
    this.levelText = (TextView) find(rootView, R.id.viewer_level_text);
    this.nicknameText = (TextView) find(rootView, R.id.viewer_nickname_text);
    this.idText = (TextView) find(rootView, R.id.viewer_id_text);
    this.statusText = (TextView) find(rootView, R.id.viewer_status_text);
    this.dateText = (TextView) find(rootView, R.id.viewer_date_text);
    this.descText = (TextView) find(rootView, R.id.viewer_desc_text);
    this.goldText = (TextView) find(rootView, R.id.viewer_gold_text);
    this.timeText = (TextView) find(rootView, R.id.viewer_time_text);
    this.bioText = (TextView) find(rootView, R.id.viewer_bio_text);
    this.messageInput = (EditText) find(rootView, R.id.viewer_message_input);
    this.coverImage = (ImageView) find(rootView, R.id.viewer_cover_image);
    this.flashImage = (ImageView) find(rootView, R.id.viewer_flash_image);
    this.shareButton = (ImageView) find(rootView, R.id.viewer_share_button);
    this.chatList = (RecyclerView) find(rootView, R.id.viewer_chat_list);
    this.recyclerView = (RecyclerView) find(rootView, R.id.viewer_recycler_view);
    this.videoContainer = (FrameLayout) find(rootView, R.id.viewer_video_container);
    this.topBar = find(rootView, R.id.viewer_top_bar);
    this.bottomBar = find(rootView, R.id.viewer_bottom_bar);
    this.chatPanel = find(rootView, R.id.viewer_chat_panel);
    this.pulseAnimation = find(rootView, R.id.viewer_pulse_animation);
    this.overlayContainer = find(rootView, R.id.viewer_overlay_container);
    this.closeButton = find(rootView, R.id.viewer_close_button);
    this.backButton = find(rootView, R.id.viewer_back_button);
    this.emojiButton = find(rootView, R.id.viewer_emoji_button);
    this.filterButton = find(rootView, R.id.viewer_filter_button);
    this.frameView = find(rootView, R.id.viewer_frame_view);
    this.bannerView = find(rootView, R.id.viewer_banner_view);
    this.followButton = find(rootView, R.id.viewer_follow_button);
    this.giftButton = find(rootView, R.id.viewer_gift_button);
    this.likeButton = find(rootView, R.id.viewer_like_button);
    this.micButton = find(rootView, R.id.viewer_mic_button);
    this.pauseButton = find(rootView, R.id.viewer_pause_button);
    this.overlayView = find(rootView, R.id.viewer_overlay_view);
    this.lineView = find(rootView, R.id.viewer_line_view);
    this.spacerView = find(rootView, R.id.viewer_spacer_view);
    this.spacerTwo = find(rootView, R.id.viewer_spacer_two);
    this.gradientBottom = find(rootView, R.id.viewer_gradient_bottom);
    this.gradientLeft = find(rootView, R.id.viewer_gradient_left);
    this.gradientOverlay = find(rootView, R.id.viewer_gradient_overlay);
    this.gradientMiddle = find(rootView, R.id.viewer_gradient_middle);
    this.gradientTop = find(rootView, R.id.viewer_gradient_top);
    this.rotateButton = find(rootView, R.id.viewer_rotate_button);
    this.battleBackground = find(rootView, R.id.viewer_battle_background);
    this.middleDivider = find(rootView, R.id.viewer_middle_divider);
    this.bottomDivider = find(rootView, R.id.viewer_bottom_divider);
    this.outlineTextTop = find(rootView, R.id.viewer_outline_text_top);
    this.outlineTextBottom = find(rootView, R.id.viewer_outline_text_bottom);
    this.progressBar = find(rootView, R.id.viewer_progress_bar);
    this.zoomButton = find(rootView, R.id.viewer_zoom_button);
    this.ivHeartMultiplier2x = find(rootView, R.id.viewer_iv_heart_multiplier_2x);
    this.ivHeartMultiplier5x = find(rootView, R.id.viewer_iv_heart_multiplier_5x);
    this.ivSpotlight = find(rootView, R.id.viewer_iv_spotlight);
    this.ivChallengerGift = find(rootView, R.id.viewer_iv_challenger_gift);
    this.ivChallengeeGift = find(rootView, R.id.viewer_iv_challengee_gift);
    this.bottomSheetLeft = new GuestBoxBinding(find(rootView, R.id.viewer_sheet_left_root), new int[]{R.id.viewer_sheet_left_top_bar, R.id.viewer_sheet_left_toolbar, R.id.viewer_sheet_left_overlay_views, R.id.viewer_sheet_left_waveform_panel, R.id.viewer_sheet_left_guest_box_live_audio, R.id.viewer_sheet_left_progress_panel, R.id.viewer_sheet_left_top_overlay, R.id.viewer_sheet_left_bottom_overlay, R.id.viewer_sheet_left_left_overlay, R.id.viewer_sheet_left_right_overlay,
        R.id.viewer_sheet_left_content_layout, R.id.viewer_sheet_left_avatar_view, R.id.viewer_sheet_left_cover_image, R.id.viewer_sheet_left_badge_image, R.id.viewer_sheet_left_divider_view, R.id.viewer_sheet_left_title_text, R.id.viewer_sheet_left_icon_one, R.id.viewer_sheet_left_icon_two, R.id.viewer_sheet_left_icon_three, R.id.viewer_sheet_left_icon_four, R.id.viewer_sheet_left_ring_top, R.id.viewer_sheet_left_ring_middle, R.id.viewer_sheet_left_ring_bottom});
    this.bottomSheetCenter = new GuestBoxBinding(find(rootView, R.id.viewer_sheet_center_root), new int[]{R.id.viewer_sheet_center_top_bar, R.id.viewer_sheet_center_toolbar, R.id.viewer_sheet_center_overlay_views, R.id.viewer_sheet_center_waveform_panel, R.id.viewer_sheet_center_guest_box_live_audio, R.id.viewer_sheet_center_progress_panel, R.id.viewer_sheet_center_top_overlay, R.id.viewer_sheet_center_bottom_overlay, R.id.viewer_sheet_center_left_overlay, R.id.viewer_sheet_center_right_overlay,
        R.id.viewer_sheet_center_content_layout, R.id.viewer_sheet_center_avatar_view, R.id.viewer_sheet_center_cover_image, R.id.viewer_sheet_center_badge_image, R.id.viewer_sheet_center_divider_view, R.id.viewer_sheet_center_title_text, R.id.viewer_sheet_center_icon_one, R.id.viewer_sheet_center_icon_two, R.id.viewer_sheet_center_icon_three, R.id.viewer_sheet_center_icon_four, R.id.viewer_sheet_center_ring_top, R.id.viewer_sheet_center_ring_middle, R.id.viewer_sheet_center_ring_bottom});
    this.bottomSheetRight = new GuestBoxBinding(find(rootView, R.id.viewer_sheet_right_root), new int[]{R.id.viewer_sheet_right_top_bar, R.id.viewer_sheet_right_toolbar, R.id.viewer_sheet_right_overlay_views, R.id.viewer_sheet_right_waveform_panel, R.id.viewer_sheet_right_guest_box_live_audio, R.id.viewer_sheet_right_progress_panel, R.id.viewer_sheet_right_top_overlay, R.id.viewer_sheet_right_bottom_overlay, R.id.viewer_sheet_right_left_overlay, R.id.viewer_sheet_right_right_overlay,
        R.id.viewer_sheet_right_content_layout, R.id.viewer_sheet_right_avatar_view, R.id.viewer_sheet_right_cover_image, R.id.viewer_sheet_right_badge_image, R.id.viewer_sheet_right_divider_view, R.id.viewer_sheet_right_title_text, R.id.viewer_sheet_right_icon_one, R.id.viewer_sheet_right_icon_two, R.id.viewer_sheet_right_icon_three, R.id.viewer_sheet_right_icon_four, R.id.viewer_sheet_right_ring_top, R.id.viewer_sheet_right_ring_middle, R.id.viewer_sheet_right_ring_bottom});
    this.giftPanel = new GiftPanel(find(rootView, R.id.viewer_gift_panel));
    this.includedBar = new IncludedBar(find(rootView, R.id.viewer_included_bar_overlay));
  }

  /** The layout's root (what ConstraintSet.clone is given). */
  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveStreamViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveStreamViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_live_stream_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveStreamViewerBinding bind(@NonNull View rootView) {
    return new FragmentLiveStreamViewerBinding((ConstraintLayout) rootView);
  }

  /** The child [id] of [root]; the layout defines every one of them. */
  @SuppressWarnings("unchecked")
  static <T extends View> T find(View root, int id) {
    View view = root.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
    return (T) view;
  }
}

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
 * The viewer's battle screen (layout/fragment_live_stream_battle.xml): both hosts' videos, scores, timers, gift buttons and the chat (LiveStreamBattleFragment).
 */
public final class FragmentLiveStreamBattleBinding implements ViewBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /** The screen's root (same view as {@link #rootView}). */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  /** Included part bannerLayout. */
  public static final class BannerLayout {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    BannerLayout(@NonNull androidx.constraintlayout.widget.ConstraintLayout root, @NonNull androidx.constraintlayout.widget.ConstraintLayout rootLayout) {
      this.root = root;
      this.rootLayout = rootLayout;
    }
  }

  /** Included part headerView. */
  public static final class HeaderView {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    @NonNull
    public final android.view.View overlay;

    HeaderView(@NonNull androidx.constraintlayout.widget.ConstraintLayout root, @NonNull android.view.View overlay) {
      this.root = root;
      this.overlay = overlay;
    }
  }

  /** Included part overlayHost. */
  public static final class OverlayHost {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;

    OverlayHost(@NonNull androidx.constraintlayout.widget.ConstraintLayout root, @NonNull androidx.constraintlayout.widget.ConstraintLayout container) {
      this.root = root;
      this.container = container;
    }
  }

  /** Included part statusView. */
  public static final class StatusView {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;

    StatusView(@NonNull androidx.constraintlayout.widget.ConstraintLayout root, @NonNull androidx.constraintlayout.widget.ConstraintLayout contentLayout) {
      this.root = root;
      this.contentLayout = contentLayout;
    }
  }

  @NonNull
  public final android.widget.FrameLayout videoContainer;

  @NonNull
  public final android.widget.FrameLayout chatContainer;

  @NonNull
  public final android.widget.FrameLayout giftContainer;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout controlsLayout;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout infoLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView commentList;

  @NonNull
  public final co.renletia.c2live.views.BaseEditText commentInput;

  @NonNull
  public final co.renletia.c2live.views.BubbleTextView bubbleText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView avatarImage;

  @NonNull
  public final android.widget.ProgressBar loadingBar;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivChallengerGift;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivChallengeeGift;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView closeIcon;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView muteIcon;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView tagIcon;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView crownImage;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView rankImage;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ringIcon;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView pauseIcon;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView verifiedIcon;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView backIcon;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView giftAvatar;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView profileAvatar;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView flameIcon;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView glowView;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView heartIcon;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView thumbnail;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView descText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView goldText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView hintText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView timeText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView scoreText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView levelText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView titleText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView subtitleText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView nicknameText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView noticeText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView priceText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView likeCountText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView footerText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView rankText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tipText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView shareCountText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView pointsText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView sendButton;

  @NonNull
  public final android.view.View bannerView;

  @NonNull
  public final android.view.View frameView;

  @NonNull
  public final android.view.View bottomDivider;

  @NonNull
  public final android.view.View leftDivider;

  @NonNull
  public final android.view.View topDivider;

  @NonNull
  public final android.view.View maskView;

  @NonNull
  public final android.view.View ringView;

  @NonNull
  public final android.view.View pulseView;

  @NonNull
  public final android.view.View replyBubble;

  @NonNull
  public final android.view.View viewShare;

  @NonNull
  public final android.view.View tvChat;

  @NonNull
  public final android.view.View shareIcon;

  @NonNull
  public final BannerLayout bannerLayout;

  @NonNull
  public final HeaderView headerView;

  @NonNull
  public final OverlayHost overlayHost;

  @NonNull
  public final StatusView statusView;

  private FragmentLiveStreamBattleBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull View[] views, @NonNull Object[] parts) {
    this.rootView = rootView;
    this.rootLayout = rootView;
    this.videoContainer = (android.widget.FrameLayout) views[0];
    this.chatContainer = (android.widget.FrameLayout) views[1];
    this.giftContainer = (android.widget.FrameLayout) views[2];
    this.controlsLayout = (androidx.constraintlayout.widget.ConstraintLayout) views[3];
    this.infoLayout = (androidx.constraintlayout.widget.ConstraintLayout) views[4];
    this.commentList = (androidx.recyclerview.widget.RecyclerView) views[5];
    this.commentInput = (co.renletia.c2live.views.BaseEditText) views[6];
    this.bubbleText = (co.renletia.c2live.views.BubbleTextView) views[7];
    this.avatarImage = (androidx.appcompat.widget.AppCompatImageView) views[8];
    this.loadingBar = (android.widget.ProgressBar) views[9];
    this.ivChallengerGift = (androidx.appcompat.widget.AppCompatImageView) views[10];
    this.ivChallengeeGift = (androidx.appcompat.widget.AppCompatImageView) views[11];
    this.closeIcon = (androidx.appcompat.widget.AppCompatImageView) views[12];
    this.muteIcon = (androidx.appcompat.widget.AppCompatImageView) views[13];
    this.tagIcon = (androidx.appcompat.widget.AppCompatImageView) views[14];
    this.crownImage = (androidx.appcompat.widget.AppCompatImageView) views[15];
    this.rankImage = (androidx.appcompat.widget.AppCompatImageView) views[16];
    this.ringIcon = (androidx.appcompat.widget.AppCompatImageView) views[17];
    this.pauseIcon = (androidx.appcompat.widget.AppCompatImageView) views[18];
    this.verifiedIcon = (androidx.appcompat.widget.AppCompatImageView) views[19];
    this.backIcon = (androidx.appcompat.widget.AppCompatImageView) views[20];
    this.giftAvatar = (androidx.appcompat.widget.AppCompatImageView) views[21];
    this.profileAvatar = (androidx.appcompat.widget.AppCompatImageView) views[22];
    this.flameIcon = (androidx.appcompat.widget.AppCompatImageView) views[23];
    this.glowView = (androidx.appcompat.widget.AppCompatImageView) views[24];
    this.heartIcon = (androidx.appcompat.widget.AppCompatImageView) views[25];
    this.thumbnail = (androidx.appcompat.widget.AppCompatImageView) views[26];
    this.descText = (androidx.appcompat.widget.AppCompatTextView) views[27];
    this.goldText = (androidx.appcompat.widget.AppCompatTextView) views[28];
    this.hintText = (androidx.appcompat.widget.AppCompatTextView) views[29];
    this.timeText = (androidx.appcompat.widget.AppCompatTextView) views[30];
    this.scoreText = (androidx.appcompat.widget.AppCompatTextView) views[31];
    this.levelText = (androidx.appcompat.widget.AppCompatTextView) views[32];
    this.titleText = (androidx.appcompat.widget.AppCompatTextView) views[33];
    this.subtitleText = (androidx.appcompat.widget.AppCompatTextView) views[34];
    this.nicknameText = (androidx.appcompat.widget.AppCompatTextView) views[35];
    this.noticeText = (androidx.appcompat.widget.AppCompatTextView) views[36];
    this.priceText = (androidx.appcompat.widget.AppCompatTextView) views[37];
    this.likeCountText = (androidx.appcompat.widget.AppCompatTextView) views[38];
    this.footerText = (androidx.appcompat.widget.AppCompatTextView) views[39];
    this.rankText = (androidx.appcompat.widget.AppCompatTextView) views[40];
    this.tipText = (androidx.appcompat.widget.AppCompatTextView) views[41];
    this.shareCountText = (androidx.appcompat.widget.AppCompatTextView) views[42];
    this.pointsText = (androidx.appcompat.widget.AppCompatTextView) views[43];
    this.sendButton = (androidx.appcompat.widget.AppCompatTextView) views[44];
    this.bannerView = (android.view.View) views[45];
    this.frameView = (android.view.View) views[46];
    this.bottomDivider = (android.view.View) views[47];
    this.leftDivider = (android.view.View) views[48];
    this.topDivider = (android.view.View) views[49];
    this.maskView = (android.view.View) views[50];
    this.ringView = (android.view.View) views[51];
    this.pulseView = (android.view.View) views[52];
    this.replyBubble = (android.view.View) views[53];
    this.viewShare = (android.view.View) views[54];
    this.tvChat = (android.view.View) views[55];
    this.shareIcon = (android.view.View) views[56];
    this.bannerLayout = (BannerLayout) parts[0];
    this.headerView = (HeaderView) parts[1];
    this.overlayHost = (OverlayHost) parts[2];
    this.statusView = (StatusView) parts[3];
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveStreamBattleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveStreamBattleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_live_stream_battle, parent, false);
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
  public static FragmentLiveStreamBattleBinding bind(@NonNull View rootView) {
    View[] views = new View[] {
      find(rootView, R.id.battle_video_container),
      find(rootView, R.id.battle_chat_container),
      find(rootView, R.id.battle_gift_container),
      find(rootView, R.id.battle_controls_layout),
      find(rootView, R.id.battle_info_layout),
      find(rootView, R.id.battle_comment_list),
      find(rootView, R.id.battle_comment_input),
      find(rootView, R.id.battle_bubble_text),
      find(rootView, R.id.battle_avatar_image),
      find(rootView, R.id.battle_loading_bar),
      find(rootView, R.id.battle_iv_challenger_gift),
      find(rootView, R.id.battle_iv_challengee_gift),
      find(rootView, R.id.battle_close_icon),
      find(rootView, R.id.battle_mute_icon),
      find(rootView, R.id.battle_tag_icon),
      find(rootView, R.id.battle_crown_image),
      find(rootView, R.id.battle_rank_image),
      find(rootView, R.id.battle_ring_icon),
      find(rootView, R.id.battle_pause_icon),
      find(rootView, R.id.battle_verified_icon),
      find(rootView, R.id.battle_back_icon),
      find(rootView, R.id.battle_gift_avatar),
      find(rootView, R.id.battle_profile_avatar),
      find(rootView, R.id.battle_flame_icon),
      find(rootView, R.id.battle_glow_view),
      find(rootView, R.id.battle_heart_icon),
      find(rootView, R.id.battle_thumbnail),
      find(rootView, R.id.battle_desc_text),
      find(rootView, R.id.battle_gold_text),
      find(rootView, R.id.battle_hint_text),
      find(rootView, R.id.battle_time_text),
      find(rootView, R.id.battle_score_text),
      find(rootView, R.id.battle_level_text),
      find(rootView, R.id.battle_title_text),
      find(rootView, R.id.battle_subtitle_text),
      find(rootView, R.id.battle_nickname_text),
      find(rootView, R.id.battle_notice_text),
      find(rootView, R.id.battle_price_text),
      find(rootView, R.id.battle_like_count_text),
      find(rootView, R.id.battle_footer_text),
      find(rootView, R.id.battle_rank_text),
      find(rootView, R.id.battle_tip_text),
      find(rootView, R.id.battle_share_count_text),
      find(rootView, R.id.battle_points_text),
      find(rootView, R.id.battle_send_button),
      find(rootView, R.id.battle_banner_view),
      find(rootView, R.id.battle_frame_view),
      find(rootView, R.id.battle_bottom_divider),
      find(rootView, R.id.battle_left_divider),
      find(rootView, R.id.battle_top_divider),
      find(rootView, R.id.battle_mask_view),
      find(rootView, R.id.battle_ring_view),
      find(rootView, R.id.battle_pulse_view),
      find(rootView, R.id.battle_reply_bubble),
      find(rootView, R.id.battle_view_share),
      find(rootView, R.id.battle_tv_chat),
      find(rootView, R.id.battle_share_icon)
    };
    Object[] parts = new Object[] {
      new BannerLayout((androidx.constraintlayout.widget.ConstraintLayout) find(rootView, R.id.battle_banner_layout), (androidx.constraintlayout.widget.ConstraintLayout) find(rootView, R.id.battle_banner_layout_root_layout)),
      new HeaderView((androidx.constraintlayout.widget.ConstraintLayout) find(rootView, R.id.battle_header_view), (android.view.View) find(rootView, R.id.battle_header_view_overlay)),
      new OverlayHost((androidx.constraintlayout.widget.ConstraintLayout) find(rootView, R.id.battle_overlay_host), (androidx.constraintlayout.widget.ConstraintLayout) find(rootView, R.id.battle_overlay_host_container)),
      new StatusView((androidx.constraintlayout.widget.ConstraintLayout) find(rootView, R.id.battle_status_view), (androidx.constraintlayout.widget.ConstraintLayout) find(rootView, R.id.battle_status_view_content_layout))
    };
    return new FragmentLiveStreamBattleBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, views, parts);
  }
}

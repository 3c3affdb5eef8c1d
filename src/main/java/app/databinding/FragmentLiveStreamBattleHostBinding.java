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
 * The host's battle screen (layout/fragment_live_stream_battle_host.xml): own camera and the opponent's video, countdown, both scores, gift effects, host controls and the chat (LiveStreamBattleHostFragment).
 */
public final class FragmentLiveStreamBattleHostBinding implements ViewBinding {
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /** The screen's root (same view as {@link #rootView}). */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  /** Included part panelBinding. */
  public static final class PanelBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout bottomFrame;

    PanelBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout root, @NonNull androidx.constraintlayout.widget.ConstraintLayout bottomFrame) {
      this.root = root;
      this.bottomFrame = bottomFrame;
    }
  }

  /** Included part toolbarBinding. */
  public static final class ToolbarBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;

    ToolbarBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout root, @NonNull androidx.constraintlayout.widget.ConstraintLayout container) {
      this.root = root;
      this.container = container;
    }
  }

  /** Included part sheetBinding. */
  public static final class SheetBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView firstIcon;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView secondIcon;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView thirdIcon;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView fourthIcon;

    SheetBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout root, @NonNull androidx.appcompat.widget.AppCompatImageView firstIcon, @NonNull androidx.appcompat.widget.AppCompatImageView secondIcon, @NonNull androidx.appcompat.widget.AppCompatImageView thirdIcon, @NonNull androidx.appcompat.widget.AppCompatImageView fourthIcon) {
      this.root = root;
      this.firstIcon = firstIcon;
      this.secondIcon = secondIcon;
      this.thirdIcon = thirdIcon;
      this.fourthIcon = fourthIcon;
    }
  }

  @NonNull
  public final android.widget.FrameLayout topFrame;

  @NonNull
  public final android.widget.FrameLayout bottomFrame;

  @NonNull
  public final android.widget.FrameLayout overlayFrame;

  @NonNull
  public final android.widget.FrameLayout giftContainer;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout controlsLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView commentList;

  @NonNull
  public final co.renletia.c2live.views.EnhancementFilterView filterView;

  @NonNull
  public final android.widget.ProgressBar loadingBar;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivChallengee;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivChallenger;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivChallengeePhoto;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ivChallengerPhoto;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView badgeView;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView cameraIcon;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView chatIcon;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView glowView;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView micIcon;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView pauseIcon;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ribbonImage;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView ringImage;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView stickerImage;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView shareIcon;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView accentIcon;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView bannerImage;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView closeIcon;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView profileImage;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView thumbImage;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView thumbnailImage;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView muteIcon;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView timeText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView bioText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView centerLabel;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView countText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView counterText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView dateText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView followButton;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView giftText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView leftLabel;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView nameText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView noteText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView priceText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView rightLabel;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView shareText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView statusText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView subtitleText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tagText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView titleText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView warningText;

  @NonNull
  public final android.view.View bottomBar;

  @NonNull
  public final android.view.View topBar;

  @NonNull
  public final android.view.View separatorView;

  @NonNull
  public final android.view.View resultView;

  @NonNull
  public final android.view.View startBanner;

  @NonNull
  public final android.view.View pulseView;

  @NonNull
  public final android.view.View effectView;

  @NonNull
  public final android.view.View bubbleText;

  @NonNull
  public final android.view.View extraActionButton;

  @NonNull
  public final android.view.View mainActionButton;

  @NonNull
  public final PanelBinding panelBinding;

  @NonNull
  public final ToolbarBinding toolbarBinding;

  @NonNull
  public final SheetBinding sheetBinding;

  private FragmentLiveStreamBattleHostBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull View[] views, @NonNull Object[] parts) {
    this.rootView = rootView;
    this.rootLayout = rootView;
    this.topFrame = (android.widget.FrameLayout) views[0];
    this.bottomFrame = (android.widget.FrameLayout) views[1];
    this.overlayFrame = (android.widget.FrameLayout) views[2];
    this.giftContainer = (android.widget.FrameLayout) views[3];
    this.controlsLayout = (androidx.constraintlayout.widget.ConstraintLayout) views[4];
    this.commentList = (androidx.recyclerview.widget.RecyclerView) views[5];
    this.filterView = (co.renletia.c2live.views.EnhancementFilterView) views[6];
    this.loadingBar = (android.widget.ProgressBar) views[7];
    this.ivChallengee = (androidx.appcompat.widget.AppCompatImageView) views[8];
    this.ivChallenger = (androidx.appcompat.widget.AppCompatImageView) views[9];
    this.ivChallengeePhoto = (androidx.appcompat.widget.AppCompatImageView) views[10];
    this.ivChallengerPhoto = (androidx.appcompat.widget.AppCompatImageView) views[11];
    this.badgeView = (androidx.appcompat.widget.AppCompatImageView) views[12];
    this.cameraIcon = (androidx.appcompat.widget.AppCompatImageView) views[13];
    this.chatIcon = (androidx.appcompat.widget.AppCompatImageView) views[14];
    this.glowView = (androidx.appcompat.widget.AppCompatImageView) views[15];
    this.micIcon = (androidx.appcompat.widget.AppCompatImageView) views[16];
    this.pauseIcon = (androidx.appcompat.widget.AppCompatImageView) views[17];
    this.ribbonImage = (androidx.appcompat.widget.AppCompatImageView) views[18];
    this.ringImage = (androidx.appcompat.widget.AppCompatImageView) views[19];
    this.stickerImage = (androidx.appcompat.widget.AppCompatImageView) views[20];
    this.shareIcon = (androidx.appcompat.widget.AppCompatImageView) views[21];
    this.accentIcon = (androidx.appcompat.widget.AppCompatImageView) views[22];
    this.bannerImage = (androidx.appcompat.widget.AppCompatImageView) views[23];
    this.closeIcon = (androidx.appcompat.widget.AppCompatImageView) views[24];
    this.profileImage = (androidx.appcompat.widget.AppCompatImageView) views[25];
    this.thumbImage = (androidx.appcompat.widget.AppCompatImageView) views[26];
    this.thumbnailImage = (androidx.appcompat.widget.AppCompatImageView) views[27];
    this.muteIcon = (androidx.appcompat.widget.AppCompatImageView) views[28];
    this.timeText = (androidx.appcompat.widget.AppCompatTextView) views[29];
    this.bioText = (androidx.appcompat.widget.AppCompatTextView) views[30];
    this.centerLabel = (androidx.appcompat.widget.AppCompatTextView) views[31];
    this.countText = (androidx.appcompat.widget.AppCompatTextView) views[32];
    this.counterText = (androidx.appcompat.widget.AppCompatTextView) views[33];
    this.dateText = (androidx.appcompat.widget.AppCompatTextView) views[34];
    this.followButton = (androidx.appcompat.widget.AppCompatTextView) views[35];
    this.giftText = (androidx.appcompat.widget.AppCompatTextView) views[36];
    this.leftLabel = (androidx.appcompat.widget.AppCompatTextView) views[37];
    this.nameText = (androidx.appcompat.widget.AppCompatTextView) views[38];
    this.noteText = (androidx.appcompat.widget.AppCompatTextView) views[39];
    this.priceText = (androidx.appcompat.widget.AppCompatTextView) views[40];
    this.rightLabel = (androidx.appcompat.widget.AppCompatTextView) views[41];
    this.shareText = (androidx.appcompat.widget.AppCompatTextView) views[42];
    this.statusText = (androidx.appcompat.widget.AppCompatTextView) views[43];
    this.subtitleText = (androidx.appcompat.widget.AppCompatTextView) views[44];
    this.tagText = (androidx.appcompat.widget.AppCompatTextView) views[45];
    this.titleText = (androidx.appcompat.widget.AppCompatTextView) views[46];
    this.warningText = (androidx.appcompat.widget.AppCompatTextView) views[47];
    this.bottomBar = (android.view.View) views[48];
    this.topBar = (android.view.View) views[49];
    this.separatorView = (android.view.View) views[50];
    this.resultView = (android.view.View) views[51];
    this.startBanner = (android.view.View) views[52];
    this.pulseView = (android.view.View) views[53];
    this.effectView = (android.view.View) views[54];
    this.bubbleText = (android.view.View) views[55];
    this.extraActionButton = (android.view.View) views[56];
    this.mainActionButton = (android.view.View) views[57];
    this.panelBinding = (PanelBinding) parts[0];
    this.toolbarBinding = (ToolbarBinding) parts[1];
    this.sheetBinding = (SheetBinding) parts[2];
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveStreamBattleHostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveStreamBattleHostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_live_stream_battle_host, parent, false);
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
  public static FragmentLiveStreamBattleHostBinding bind(@NonNull View rootView) {
    View[] views = new View[] {
      find(rootView, R.id.battle_host_top_frame),
      find(rootView, R.id.battle_host_bottom_frame),
      find(rootView, R.id.battle_host_overlay_frame),
      find(rootView, R.id.battle_host_gift_container),
      find(rootView, R.id.battle_host_controls_layout),
      find(rootView, R.id.battle_host_comment_list),
      find(rootView, R.id.battle_host_filter_view),
      find(rootView, R.id.battle_host_loading_bar),
      find(rootView, R.id.battle_host_iv_challengee),
      find(rootView, R.id.battle_host_iv_challenger),
      find(rootView, R.id.battle_host_iv_challengee_photo),
      find(rootView, R.id.battle_host_iv_challenger_photo),
      find(rootView, R.id.battle_host_badge_view),
      find(rootView, R.id.battle_host_camera_icon),
      find(rootView, R.id.battle_host_chat_icon),
      find(rootView, R.id.battle_host_glow_view),
      find(rootView, R.id.battle_host_mic_icon),
      find(rootView, R.id.battle_host_pause_icon),
      find(rootView, R.id.battle_host_ribbon_image),
      find(rootView, R.id.battle_host_ring_image),
      find(rootView, R.id.battle_host_sticker_image),
      find(rootView, R.id.battle_host_share_icon),
      find(rootView, R.id.battle_host_accent_icon),
      find(rootView, R.id.battle_host_banner_image),
      find(rootView, R.id.battle_host_close_icon),
      find(rootView, R.id.battle_host_profile_image),
      find(rootView, R.id.battle_host_thumb_image),
      find(rootView, R.id.battle_host_thumbnail_image),
      find(rootView, R.id.battle_host_mute_icon),
      find(rootView, R.id.battle_host_time_text),
      find(rootView, R.id.battle_host_bio_text),
      find(rootView, R.id.battle_host_center_label),
      find(rootView, R.id.battle_host_count_text),
      find(rootView, R.id.battle_host_counter_text),
      find(rootView, R.id.battle_host_date_text),
      find(rootView, R.id.battle_host_follow_button),
      find(rootView, R.id.battle_host_gift_text),
      find(rootView, R.id.battle_host_left_label),
      find(rootView, R.id.battle_host_name_text),
      find(rootView, R.id.battle_host_note_text),
      find(rootView, R.id.battle_host_price_text),
      find(rootView, R.id.battle_host_right_label),
      find(rootView, R.id.battle_host_share_text),
      find(rootView, R.id.battle_host_status_text),
      find(rootView, R.id.battle_host_subtitle_text),
      find(rootView, R.id.battle_host_tag_text),
      find(rootView, R.id.battle_host_title_text),
      find(rootView, R.id.battle_host_warning_text),
      find(rootView, R.id.battle_host_bottom_bar),
      find(rootView, R.id.battle_host_top_bar),
      find(rootView, R.id.battle_host_separator_view),
      find(rootView, R.id.battle_host_result_view),
      find(rootView, R.id.battle_host_start_banner),
      find(rootView, R.id.battle_host_pulse_view),
      find(rootView, R.id.battle_host_effect_view),
      find(rootView, R.id.battle_host_bubble_text),
      find(rootView, R.id.battle_host_extra_action_button),
      find(rootView, R.id.battle_host_main_action_button)
    };
    Object[] parts = new Object[] {
      new PanelBinding((androidx.constraintlayout.widget.ConstraintLayout) find(rootView, R.id.battle_host_panel_binding), (androidx.constraintlayout.widget.ConstraintLayout) find(rootView, R.id.battle_host_panel_binding_bottom_frame)),
      new ToolbarBinding((androidx.constraintlayout.widget.ConstraintLayout) find(rootView, R.id.battle_host_toolbar_binding), (androidx.constraintlayout.widget.ConstraintLayout) find(rootView, R.id.battle_host_toolbar_binding_container)),
      new SheetBinding((androidx.constraintlayout.widget.ConstraintLayout) find(rootView, R.id.battle_host_sheet_binding), (androidx.appcompat.widget.AppCompatImageView) find(rootView, R.id.battle_host_sheet_binding_first_icon), (androidx.appcompat.widget.AppCompatImageView) find(rootView, R.id.battle_host_sheet_binding_second_icon), (androidx.appcompat.widget.AppCompatImageView) find(rootView, R.id.battle_host_sheet_binding_third_icon), (androidx.appcompat.widget.AppCompatImageView) find(rootView, R.id.battle_host_sheet_binding_fourth_icon))
    };
    return new FragmentLiveStreamBattleHostBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, views, parts);
  }
}

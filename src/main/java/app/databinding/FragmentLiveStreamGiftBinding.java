package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.renletia.c2live.R;
import co.renletia.c2live.views.BaseConstraintLayout;
import co.renletia.c2live.views.BaseProgressBar;
import co.renletia.c2live.views.BaseTextView;
import co.renletia.c2live.views.BaseView;

/**
 * The viewer's gift panel (layout/fragment_live_stream_gift.xml, LiveStreamGiftFragment): the full gift list
 * with its tabs, the single-gift send panel, the coin-info overlay, the coin/progress info and the purchase row.
 */
public final class FragmentLiveStreamGiftBinding implements ViewBinding {
  /** The tab row (gifts / special gifts) above the gift list. */
  public static final class GiftPanel {
    @NonNull public final ConstraintLayout root;
    @NonNull public final AppCompatTextView actionButton;
    @NonNull public final AppCompatTextView giftTab;
    @NonNull public final AppCompatTextView specialTab;
    @NonNull public final View tabIndicator;
    /** Dims the tab row while the gift pages animate. */
    @NonNull public final View fadeOverlay;

    GiftPanel(View[] v) {
      root = (ConstraintLayout) v[0];
      actionButton = (AppCompatTextView) v[1];
      giftTab = (AppCompatTextView) v[2];
      specialTab = (AppCompatTextView) v[3];
      tabIndicator = v[4];
      fadeOverlay = v[5];
    }
  }

  /** The gift category menu. */
  public static final class GiftMenu {
    @NonNull public final ConstraintLayout root;

    GiftMenu(View[] v) {
      root = (ConstraintLayout) v[0];
    }
  }

  /** The purchase row: buy button with its progress and the two coin-pack buttons. */
  public static final class ProgressPanel {
    @NonNull public final ConstraintLayout root;
    @NonNull public final AppCompatTextView primaryButton;
    @NonNull public final AppCompatTextView secondaryButton;
    @NonNull public final AppCompatTextView purchaseButton;
    @NonNull public final ProgressBar purchaseProgress;

    ProgressPanel(View[] v) {
      root = (ConstraintLayout) v[0];
      primaryButton = (AppCompatTextView) v[1];
      secondaryButton = (AppCompatTextView) v[2];
      purchaseButton = (AppCompatTextView) v[3];
      purchaseProgress = (ProgressBar) v[4];
    }
  }

  @NonNull public final ConstraintLayout rootView;
  /** The progress panel as the purchase callbacks name it: same as {@link #progressInfo}. */
  @NonNull public final ProgressInfoBinding content;
  @NonNull public final GiftFullLayoutBinding fullLayout;
  @NonNull public final GiftPanel giftPanel;
  @NonNull public final GiftMenu giftMenu;
  @NonNull public final OverlayBinding overlayBinding;
  @NonNull public final GiftBinding panel;
  @NonNull public final ProgressInfoBinding progressInfo;
  /** Same panel as {@link #progressInfo}. */
  @NonNull public final ProgressInfoBinding progressLayout;
  @NonNull public final ProgressPanel progressPanel;

  private FragmentLiveStreamGiftBinding(ConstraintLayout rootView, ConstraintLayout content,
      GiftFullLayoutBinding fullLayout, GiftPanel giftPanel, GiftMenu giftMenu, OverlayBinding overlayBinding,
      GiftBinding panel, ProgressInfoBinding progressInfo, ProgressPanel progressPanel) {
    this.rootView = rootView;
    this.content = progressInfo;
    this.fullLayout = fullLayout;
    this.giftPanel = giftPanel;
    this.giftMenu = giftMenu;
    this.overlayBinding = overlayBinding;
    this.panel = panel;
    this.progressInfo = progressInfo;
    this.progressLayout = progressInfo;
    this.progressPanel = progressPanel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveStreamGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveStreamGiftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_live_stream_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @SuppressWarnings("unchecked")
  private static <T extends View> T find(View rootView, int id) {
    View view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return (T) view;
  }

  @NonNull
  public static FragmentLiveStreamGiftBinding bind(@NonNull View rootView) {
    ConstraintLayout content = find(rootView, R.id.lsg_content);
    GiftFullLayoutBinding fullLayout = GiftFullLayoutBinding.bind(find(rootView, R.id.lsg_full_layout));
    GiftPanel giftPanel = new GiftPanel(new View[] {
        find(rootView, R.id.lsg_gift_panel), find(rootView, R.id.lsg_gift_panel_action_button),
        find(rootView, R.id.lsg_gift_panel_gift_tab), find(rootView, R.id.lsg_gift_panel_special_tab),
        find(rootView, R.id.lsg_gift_panel_tab_indicator), find(rootView, R.id.lsg_gift_panel_fade_overlay)});
    GiftMenu giftMenu = new GiftMenu(new View[] {find(rootView, R.id.lsg_gift_menu)});
    OverlayBinding overlay = new OverlayBinding((BaseConstraintLayout) find(rootView, R.id.lsg_overlay),
        (Guideline) find(rootView, R.id.lsg_overlay_guide), (AppCompatImageView) find(rootView, R.id.lsg_overlay_badge),
        (AppCompatImageView) find(rootView, R.id.lsg_overlay_icon),
        (BaseConstraintLayout) find(rootView, R.id.lsg_overlay_label),
        (BaseConstraintLayout) find(rootView, R.id.lsg_overlay_action),
        (BaseTextView) find(rootView, R.id.lsg_overlay_left), (BaseTextView) find(rootView, R.id.lsg_overlay_count),
        (AppCompatTextView) find(rootView, R.id.lsg_overlay_name), find(rootView, R.id.lsg_overlay_right),
        find(rootView, R.id.lsg_overlay_divider), find(rootView, R.id.lsg_overlay_footer));
    overlay.tvLearnMore = find(rootView, R.id.lsg_overlay_learn_more);
    GiftBinding panel = new GiftBinding(find(rootView, R.id.lsg_panel), find(rootView, R.id.lsg_panel_name),
        find(rootView, R.id.lsg_panel_gift), find(rootView, R.id.lsg_panel_send), find(rootView, R.id.lsg_panel_more),
        find(rootView, R.id.lsg_panel_close), 3);
    ProgressInfoBinding progressInfo = new ProgressInfoBinding((ConstraintLayout) find(rootView, R.id.lsg_progress_info),
        (BaseView) find(rootView, R.id.lsg_progress_top_divider), (BaseView) find(rootView, R.id.lsg_progress_bottom_divider),
        (AppCompatImageView) find(rootView, R.id.lsg_progress_avatar),
        (BaseProgressBar) find(rootView, R.id.lsg_progress_primary),
        (BaseProgressBar) find(rootView, R.id.lsg_progress_secondary), find(rootView, R.id.lsg_progress_overlay),
        (AppCompatTextView) find(rootView, R.id.lsg_progress_title), (AppCompatTextView) find(rootView, R.id.lsg_progress_subtitle),
        (BaseTextView) find(rootView, R.id.lsg_progress_body), (TextView) find(rootView, R.id.lsg_progress_counter),
        (AppCompatTextView) find(rootView, R.id.lsg_progress_caption_one),
        (AppCompatTextView) find(rootView, R.id.lsg_progress_caption_two),
        (AppCompatTextView) find(rootView, R.id.lsg_progress_caption_three),
        (AppCompatTextView) find(rootView, R.id.lsg_progress_caption_four),
        (TextView) find(rootView, R.id.lsg_progress_status), find(rootView, R.id.lsg_progress_spacer_top),
        find(rootView, R.id.lsg_progress_spacer_middle), find(rootView, R.id.lsg_progress_spacer_bottom));
    progressInfo.secondaryStatusText = find(rootView, R.id.lsg_progress_secondary_status);
    ProgressPanel progressPanel = new ProgressPanel(new View[] {
        find(rootView, R.id.lsg_progress_panel), find(rootView, R.id.lsg_progress_panel_primary),
        find(rootView, R.id.lsg_progress_panel_secondary), find(rootView, R.id.lsg_progress_panel_purchase),
        find(rootView, R.id.lsg_progress_panel_purchase_progress)});
    return new FragmentLiveStreamGiftBinding((ConstraintLayout) rootView, content, fullLayout, giftPanel, giftMenu,
        overlay, panel, progressInfo, progressPanel);
  }
}

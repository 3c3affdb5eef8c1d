/*
 * Holds the views of one large video screen: a ConstraintLayout root, frames, two player views, a
 * comment list, many icon, image and text views, and nested binding objects. A single constructor
 * fills every final field from its arguments in order, with no lookups or checks. getRoot()
 * returns the stored root with no cast or type switch, since only one layout is bound. The fields
 * are only as right as the arguments the caller passes, in order.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import co.renletia.c2live.views.BaseButton;
import co.renletia.c2live.views.BaseProgressBar;
import co.renletia.c2live.views.BaseTextView;
import co.renletia.c2live.views.BaseView;
import co.renletia.c2live.views.BubbleTextView;
import co.renletia.c2live.views.CustomRecyclerView;
import co.renletia.c2live.views.EnhancementFilterView;
import co.renletia.c2live.views.GradientView;
import co.renletia.c2live.views.PulseAnimation;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.imageview.ShapeableImageView;

import app.databinding.LiveStreamCodeBinding;
import app.databinding.FragmentBinding;

/**
 * Fields are public and final, so each view is read directly and cannot be replaced after
 * construction.
 */
public final class VideoScreenBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EnhancementFilterView filterView;

  @NonNull
  public final FrameLayout topFrame;

  @NonNull
  public final ConstraintLayout controlsLayout;

  @NonNull
  public final FrameLayout bottomFrame;

  @NonNull
  public final FrameLayout overlayFrame;

  /**
   * coverImage through flashIcon are fourteen AppCompatImageView fields in a row; only their
   * position in the constructor tells them apart.
   */
  @NonNull
  public final AppCompatImageView coverImage;

  @NonNull
  public final AppCompatImageView thumbImage;

  @NonNull
  public final AppCompatImageView shareIcon;

  @NonNull
  public final AppCompatImageView likeIcon;

  @NonNull
  public final AppCompatImageView giftIcon;

  @NonNull
  public final AppCompatImageView chatIcon;

  @NonNull
  public final AppCompatImageView muteIcon;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final AppCompatImageView pauseIcon;

  @NonNull
  public final AppCompatImageView playIcon;

  @NonNull
  public final AppCompatImageView zoomIcon;

  @NonNull
  public final AppCompatImageView cameraIcon;

  @NonNull
  public final AppCompatImageView micIcon;

  @NonNull
  public final AppCompatImageView flashIcon;

  /**
   * A BaseView between two runs of AppCompatImageView fields; because its type differs, passing an
   * image view in this position does not compile.
   */
  @NonNull
  public final BaseView hostView;

  @NonNull
  public final AppCompatImageView avatarImage;

  @NonNull
  public final AppCompatImageView ringImage;

  @NonNull
  public final AppCompatImageView badgeImage;

  @NonNull
  public final AppCompatImageView frameImage;

  @NonNull
  public final AppCompatImageView maskImage;

  @NonNull
  public final AppCompatImageView ribbonImage;

  /**
   * A nested binding kept whole, not reduced to its root view as the included layouts in
   * ListScreenBinding are.
   */
  @NonNull
  public final LiveStreamCodeBinding sheetBinding;

  @NonNull
  public final BaseProgressBar loadingBar;

  /**
   * Two PlayerView fields of the same type; as with the image runs, their order in the constructor
   * decides which view is which.
   */
  @NonNull
  public final PlayerView primaryPlayer;

  @NonNull
  public final PlayerView secondaryPlayer;

  @NonNull
  public final CustomRecyclerView commentList;

  @NonNull
  public final View dimView;

  /**
   * titleText through tagText are eight AppCompatTextView fields in a row, so swapping two of them
   * in the constructor call compiles and binds the wrong text.
   */
  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView countText;

  @NonNull
  public final AppCompatTextView priceText;

  @NonNull
  public final AppCompatTextView timeText;

  @NonNull
  public final AppCompatTextView dateText;

  @NonNull
  public final AppCompatTextView extraText;

  @NonNull
  public final AppCompatTextView tagText;

  @NonNull
  public final BaseButton followButton;

  @NonNull
  public final AppCompatTextView shareText;

  @NonNull
  public final AppCompatTextView giftText;

  /**
   * bioText, statusText and hintText, like infoText, noteText and warningText below, are declared
   * as BaseTextView rather than AppCompatTextView.
   */
  @NonNull
  public final BaseTextView bioText;

  @NonNull
  public final BaseTextView statusText;

  @NonNull
  public final BaseTextView hintText;

  @NonNull
  public final BubbleTextView bubbleText;

  @NonNull
  public final AppCompatTextView leftLabel;

  @NonNull
  public final AppCompatTextView rightLabel;

  @NonNull
  public final AppCompatTextView centerLabel;

  @NonNull
  public final BaseTextView infoText;

  @NonNull
  public final BaseTextView noteText;

  @NonNull
  public final BaseTextView warningText;

  /**
   * toolbarBinding and panelBinding hold an ActionWrapper and a FragmentBinding object as given,
   * not views.
   */
  @NonNull
  public final ActionWrapper toolbarBinding;

  @NonNull
  public final FragmentBinding panelBinding;

  @NonNull
  public final View separatorView;

  @NonNull
  public final AppCompatImageView accentIcon;

  /**
   * profileImage, thumbnailImage and stickerImage are Material ShapeableImageView fields mixed in
   * with plain AppCompatImageView ones.
   */
  @NonNull
  public final ShapeableImageView profileImage;

  @NonNull
  public final AppCompatImageView bannerImage;

  @NonNull
  public final ShapeableImageView thumbnailImage;

  /**
   * topBar, bottomBar and progressView are plain View fields, so any view the caller passes is
   * accepted.
   */
  @NonNull
  public final View topBar;

  @NonNull
  public final View bottomBar;

  @NonNull
  public final View progressView;

  @NonNull
  public final PulseAnimation pulseView;

  @NonNull
  public final BaseView effectView;

  @NonNull
  public final BaseView glowView;

  @NonNull
  public final AppCompatTextView counterText;

  @NonNull
  public final ShapeableImageView stickerImage;

  @NonNull
  public final GradientView gradientView;

  public VideoScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull EnhancementFilterView filterView, @NonNull FrameLayout topFrame,
      @NonNull ConstraintLayout controlsLayout, @NonNull FrameLayout bottomFrame,
      @NonNull FrameLayout overlayFrame, @NonNull AppCompatImageView coverImage,
      @NonNull AppCompatImageView thumbImage, @NonNull AppCompatImageView shareIcon,
      @NonNull AppCompatImageView likeIcon, @NonNull AppCompatImageView giftIcon,
      @NonNull AppCompatImageView chatIcon, @NonNull AppCompatImageView muteIcon,
      @NonNull AppCompatImageView closeIcon, @NonNull AppCompatImageView pauseIcon,
      @NonNull AppCompatImageView playIcon, @NonNull AppCompatImageView zoomIcon,
      @NonNull AppCompatImageView cameraIcon, @NonNull AppCompatImageView micIcon,
      @NonNull AppCompatImageView flashIcon, @NonNull BaseView hostView,
      @NonNull AppCompatImageView avatarImage, @NonNull AppCompatImageView ringImage,
      @NonNull AppCompatImageView badgeImage, @NonNull AppCompatImageView frameImage,
      @NonNull AppCompatImageView maskImage, @NonNull AppCompatImageView ribbonImage,
      @NonNull LiveStreamCodeBinding sheetBinding, @NonNull BaseProgressBar loadingBar,
      @NonNull PlayerView primaryPlayer, @NonNull PlayerView secondaryPlayer,
      @NonNull CustomRecyclerView commentList, @NonNull View dimView,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText,
      @NonNull AppCompatTextView countText, @NonNull AppCompatTextView priceText,
      @NonNull AppCompatTextView timeText, @NonNull AppCompatTextView dateText,
      @NonNull AppCompatTextView extraText, @NonNull AppCompatTextView tagText,
      @NonNull BaseButton followButton, @NonNull AppCompatTextView shareText,
      @NonNull AppCompatTextView giftText, @NonNull BaseTextView bioText,
      @NonNull BaseTextView statusText, @NonNull BaseTextView hintText,
      @NonNull BubbleTextView bubbleText, @NonNull AppCompatTextView leftLabel,
      @NonNull AppCompatTextView rightLabel, @NonNull AppCompatTextView centerLabel,
      @NonNull BaseTextView infoText, @NonNull BaseTextView noteText,
      @NonNull BaseTextView warningText, @NonNull ActionWrapper toolbarBinding,
      @NonNull FragmentBinding panelBinding, @NonNull View separatorView,
      @NonNull AppCompatImageView accentIcon, @NonNull ShapeableImageView profileImage,
      @NonNull AppCompatImageView bannerImage, @NonNull ShapeableImageView thumbnailImage,
      @NonNull View topBar, @NonNull View bottomBar, @NonNull View progressView,
      @NonNull PulseAnimation pulseView, @NonNull BaseView effectView, @NonNull BaseView glowView,
      @NonNull AppCompatTextView counterText, @NonNull ShapeableImageView stickerImage,
      @NonNull GradientView gradientView) {
    this.rootView = rootView;
    this.filterView = filterView;
    this.topFrame = topFrame;
    this.controlsLayout = controlsLayout;
    this.bottomFrame = bottomFrame;
    this.overlayFrame = overlayFrame;
    this.coverImage = coverImage;
    this.thumbImage = thumbImage;
    this.shareIcon = shareIcon;
    this.likeIcon = likeIcon;
    this.giftIcon = giftIcon;
    this.chatIcon = chatIcon;
    this.muteIcon = muteIcon;
    this.closeIcon = closeIcon;
    this.pauseIcon = pauseIcon;
    this.playIcon = playIcon;
    this.zoomIcon = zoomIcon;
    this.cameraIcon = cameraIcon;
    this.micIcon = micIcon;
    this.flashIcon = flashIcon;
    this.hostView = hostView;
    this.avatarImage = avatarImage;
    this.ringImage = ringImage;
    this.badgeImage = badgeImage;
    this.frameImage = frameImage;
    this.maskImage = maskImage;
    this.ribbonImage = ribbonImage;
    // Stored as the binding object; its root view is not taken out here.
    this.sheetBinding = sheetBinding;
    this.loadingBar = loadingBar;
    this.primaryPlayer = primaryPlayer;
    this.secondaryPlayer = secondaryPlayer;
    this.commentList = commentList;
    this.dimView = dimView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.countText = countText;
    this.priceText = priceText;
    this.timeText = timeText;
    this.dateText = dateText;
    this.extraText = extraText;
    this.tagText = tagText;
    this.followButton = followButton;
    this.shareText = shareText;
    this.giftText = giftText;
    this.bioText = bioText;
    this.statusText = statusText;
    this.hintText = hintText;
    this.bubbleText = bubbleText;
    this.leftLabel = leftLabel;
    this.rightLabel = rightLabel;
    this.centerLabel = centerLabel;
    this.infoText = infoText;
    this.noteText = noteText;
    this.warningText = warningText;
    // Both nested objects are stored exactly as passed, and nothing here calls into them.
    this.toolbarBinding = toolbarBinding;
    this.panelBinding = panelBinding;
    this.separatorView = separatorView;
    this.accentIcon = accentIcon;
    this.profileImage = profileImage;
    this.bannerImage = bannerImage;
    this.thumbnailImage = thumbnailImage;
    this.topBar = topBar;
    this.bottomBar = bottomBar;
    this.progressView = progressView;
    this.pulseView = pulseView;
    this.effectView = effectView;
    this.glowView = glowView;
    this.counterText = counterText;
    this.stickerImage = stickerImage;
    this.gradientView = gradientView;
  }

  /**
   * Returns the ConstraintLayout root directly; with one layout there is no code to switch on,
   * unlike the other bindings in this package.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

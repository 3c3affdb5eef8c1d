/*
 * Collects the views of a live room screen into one immutable object. It covers the top bar, a
 * video area with an ExoPlayer PlayerView, chat and info panels, rows of image buttons, text
 * labels, gradient and decorative views, and three instances of one panel binding. The constructor
 * is the only way values get in, and it only assigns each argument to its matching field, so
 * callers must resolve every view before building it. getRoot returns the ConstraintLayout at the
 * top, and no method here reads or changes any view's state.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import co.renletia.c2live.views.BaseEditText;
import co.renletia.c2live.views.BaseProgressBar;
import co.renletia.c2live.views.BaseTextView;
import co.renletia.c2live.views.BaseView;
import co.renletia.c2live.views.BubbleTextView;
import co.renletia.c2live.views.CountAnimationTextView;
import co.renletia.c2live.views.CustomRecyclerView;
import co.renletia.c2live.views.GradientView;
import co.renletia.c2live.views.HeartView;
import co.renletia.c2live.views.PulseAnimation;
import co.renletia.c2live.views.ScaleImageView;
import co.renletia.c2live.views.TextViewOutline;
import co.renletia.c2live.views.heart_like.HeartLayout;

import com.google.android.exoplayer2.ui.PlayerView;

import app.api.FrameData2;

/**
 * Every field is public and final, so code using this screen reads views straight off an instance.
 * The references never change, so a layout inflated again needs a new binding.
 */
public final class LiveRoomBinding2 implements ViewBinding {
  /**
   * This is the top-level container and also the value getRoot returns, so both always refer to
   * the same object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatImageView shareButton;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final FrameLayout videoContainer;

  /**
   * The three bottom sheet fields share the MainPanelBinding type, so each wraps its own copy of
   * the same included layout. Only the left, center and right names tell them apart at a call
   * site.
   */
  @NonNull
  public final MainPanelBinding bottomSheetLeft;

  @NonNull
  public final MainPanelBinding bottomSheetCenter;

  @NonNull
  public final MainPanelBinding bottomSheetRight;

  @NonNull
  public final ConstraintLayout infoPanel;

  @NonNull
  public final ConstraintLayout chatPanel;

  /**
   * This field is typed as FrameData2 from the app.api package rather than as a view or a binding
   * from this package. It is stored like the others and never touched here.
   */
  @NonNull
  public final FrameData2 giftPanel;

  @NonNull
  public final FrameLayout overlayContainer;

  @NonNull
  public final BaseEditText messageInput;

  @NonNull
  public final AppCompatImageView emojiButton;

  @NonNull
  public final AppCompatImageView micButton;

  @NonNull
  public final AppCompatImageView cameraButton;

  @NonNull
  public final ScaleImageView avatarImage;

  @NonNull
  public final ScaleImageView coverImage;

  @NonNull
  public final AppCompatImageView followButton;

  @NonNull
  public final AppCompatImageView giftButton;

  @NonNull
  public final AppCompatImageView likeButton;

  @NonNull
  public final HeartView heartView;

  @NonNull
  public final ImageView flashImage;

  @NonNull
  public final AppCompatImageView menuButton;

  @NonNull
  public final AppCompatImageView moreButton;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatImageView stickerButton;

  @NonNull
  public final AppCompatImageView filterButton;

  @NonNull
  public final AppCompatImageView beautyButton;

  @NonNull
  public final AppCompatImageView muteButton;

  @NonNull
  public final AppCompatImageView flipButton;

  @NonNull
  public final AppCompatImageView pauseButton;

  @NonNull
  public final AppCompatImageView rotateButton;

  @NonNull
  public final AppCompatImageView zoomButton;

  @NonNull
  public final AppCompatImageView lockButton;

  @NonNull
  public final AppCompatImageView settingsButton;

  /**
   * This is a binding for an included loading layout, not a view, and its contents are reached
   * through its own fields.
   */
  @NonNull
  public final LoadingBinding includedBar;

  @NonNull
  public final BaseProgressBar progressBar;

  /**
   * This is ExoPlayer's PlayerView. This class only keeps the reference and never attaches a
   * player to it, so that is left to whoever uses the binding.
   */
  @NonNull
  public final PlayerView playerView;

  /**
   * This uses the app's own CustomRecyclerView subclass, unlike the plain RecyclerView held by
   * ChatInputBinding and UserInfoBinding.
   */
  @NonNull
  public final CustomRecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View middleDivider;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ConstraintLayout leftLayout;

  @NonNull
  public final ConstraintLayout rightLayout;

  /**
   * Text fields use BaseTextView, AppCompatTextView and a few special subclasses. The declared
   * type is all a caller can rely on, so changing a view's class in the layout also means changing
   * the field, the constructor parameter and every place that builds this binding.
   */
  @NonNull
  public final BaseTextView titleText;

  @NonNull
  public final BaseTextView subtitleText;

  @NonNull
  public final BaseTextView captionText;

  @NonNull
  public final AppCompatTextView nicknameText;

  @NonNull
  public final AppCompatTextView idText;

  @NonNull
  public final BaseTextView descriptionText;

  @NonNull
  public final CountAnimationTextView countText;

  @NonNull
  public final TextViewOutline outlineTextTop;

  @NonNull
  public final TextViewOutline outlineTextBottom;

  @NonNull
  public final AppCompatTextView followerText;

  @NonNull
  public final AppCompatTextView coinText;

  @NonNull
  public final BubbleTextView bubbleText;

  @NonNull
  public final AppCompatTextView timeText;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final AppCompatTextView levelText;

  @NonNull
  public final BaseTextView hintText;

  @NonNull
  public final AppCompatTextView rankText;

  @NonNull
  public final AppCompatTextView scoreText;

  @NonNull
  public final AppCompatTextView statusText;

  @NonNull
  public final BaseTextView tipText;

  @NonNull
  public final BaseTextView noticeText;

  @NonNull
  public final BaseTextView footerText;

  /**
   * The four numbered dividers are plain Views, so the type gives no help in keeping them apart.
   * Only the order of constructor arguments decides which view each name points at.
   */
  @NonNull
  public final View dividerOne;

  @NonNull
  public final View dividerTwo;

  @NonNull
  public final View dividerThree;

  @NonNull
  public final View dividerFour;

  @NonNull
  public final BaseView bannerView;

  @NonNull
  public final View separatorView;

  /**
   * GradientView fields appear at several points in the list rather than in one run. gradientLeft,
   * gradientOverlay and gradientFooter come later, which matters when lining up constructor
   * arguments.
   */
  @NonNull
  public final GradientView gradientTop;

  @NonNull
  public final GradientView gradientMiddle;

  @NonNull
  public final GradientView gradientBottom;

  @NonNull
  public final View spacerView;

  @NonNull
  public final GradientView gradientLeft;

  @NonNull
  public final View spacerTwo;

  @NonNull
  public final BaseView frameView;

  /**
   * HeartLayout comes from the heart_like subpackage, apart from HeartView above, so the two are
   * separate types and not interchangeable.
   */
  @NonNull
  public final HeartLayout heartLayout;

  @NonNull
  public final PulseAnimation pulseAnimation;

  @NonNull
  public final BaseView overlayView;

  @NonNull
  public final GradientView gradientOverlay;

  @NonNull
  public final View lineView;

  @NonNull
  public final BaseView maskView;

  @NonNull
  public final View shadowView;

  @NonNull
  public final View highlightView;

  @NonNull
  public final GradientView gradientFooter;

  /**
   * Takes one argument per field, in the order the fields are declared, and copies each one across
   * with no checks or side effects. Long runs of parameters share a type such as
   * AppCompatImageView, View or GradientView, so passing two of them in the wrong places still
   * compiles and silently binds the wrong view. A new field therefore has to go in at the same
   * position in the field list, the parameter list and each call.
   */
  public LiveRoomBinding2(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull AppCompatImageView shareButton,
      @NonNull ConstraintLayout topBar, @NonNull FrameLayout videoContainer,
      @NonNull MainPanelBinding bottomSheetLeft, @NonNull MainPanelBinding bottomSheetCenter,
      @NonNull MainPanelBinding bottomSheetRight, @NonNull ConstraintLayout infoPanel,
      @NonNull ConstraintLayout chatPanel, @NonNull FrameData2 giftPanel,
      @NonNull FrameLayout overlayContainer, @NonNull BaseEditText messageInput,
      @NonNull AppCompatImageView emojiButton, @NonNull AppCompatImageView micButton,
      @NonNull AppCompatImageView cameraButton, @NonNull ScaleImageView avatarImage,
      @NonNull ScaleImageView coverImage, @NonNull AppCompatImageView followButton,
      @NonNull AppCompatImageView giftButton, @NonNull AppCompatImageView likeButton,
      @NonNull HeartView heartView, @NonNull ImageView flashImage,
      @NonNull AppCompatImageView menuButton, @NonNull AppCompatImageView moreButton,
      @NonNull AppCompatImageView closeButton, @NonNull AppCompatImageView stickerButton,
      @NonNull AppCompatImageView filterButton, @NonNull AppCompatImageView beautyButton,
      @NonNull AppCompatImageView muteButton, @NonNull AppCompatImageView flipButton,
      @NonNull AppCompatImageView pauseButton, @NonNull AppCompatImageView rotateButton,
      @NonNull AppCompatImageView zoomButton, @NonNull AppCompatImageView lockButton,
      @NonNull AppCompatImageView settingsButton, @NonNull LoadingBinding includedBar,
      @NonNull BaseProgressBar progressBar, @NonNull PlayerView playerView,
      @NonNull CustomRecyclerView recyclerView, @NonNull ConstraintLayout headerLayout,
      @NonNull View topDivider, @NonNull View middleDivider, @NonNull View bottomDivider,
      @NonNull ConstraintLayout leftLayout, @NonNull ConstraintLayout rightLayout,
      @NonNull BaseTextView titleText, @NonNull BaseTextView subtitleText,
      @NonNull BaseTextView captionText, @NonNull AppCompatTextView nicknameText,
      @NonNull AppCompatTextView idText, @NonNull BaseTextView descriptionText,
      @NonNull CountAnimationTextView countText, @NonNull TextViewOutline outlineTextTop,
      @NonNull TextViewOutline outlineTextBottom, @NonNull AppCompatTextView followerText,
      @NonNull AppCompatTextView coinText, @NonNull BubbleTextView bubbleText,
      @NonNull AppCompatTextView timeText, @NonNull AppCompatTextView nameText,
      @NonNull AppCompatTextView levelText, @NonNull BaseTextView hintText,
      @NonNull AppCompatTextView rankText, @NonNull AppCompatTextView scoreText,
      @NonNull AppCompatTextView statusText, @NonNull BaseTextView tipText,
      @NonNull BaseTextView noticeText, @NonNull BaseTextView footerText, @NonNull View dividerOne,
      @NonNull View dividerTwo, @NonNull View dividerThree, @NonNull View dividerFour,
      @NonNull BaseView bannerView, @NonNull View separatorView,
      @NonNull GradientView gradientTop, @NonNull GradientView gradientMiddle,
      @NonNull GradientView gradientBottom, @NonNull View spacerView,
      @NonNull GradientView gradientLeft, @NonNull View spacerTwo, @NonNull BaseView frameView,
      @NonNull HeartLayout heartLayout, @NonNull PulseAnimation pulseAnimation,
      @NonNull BaseView overlayView, @NonNull GradientView gradientOverlay,
      @NonNull View lineView, @NonNull BaseView maskView, @NonNull View shadowView,
      @NonNull View highlightView, @NonNull GradientView gradientFooter) {
    // The assignments follow the parameter order exactly, which makes a missed or duplicated line
    // easy to spot against the list above.
    this.rootView = rootView;
    this.backButton = backButton;
    this.shareButton = shareButton;
    this.topBar = topBar;
    this.videoContainer = videoContainer;
    this.bottomSheetLeft = bottomSheetLeft;
    this.bottomSheetCenter = bottomSheetCenter;
    this.bottomSheetRight = bottomSheetRight;
    this.infoPanel = infoPanel;
    this.chatPanel = chatPanel;
    this.giftPanel = giftPanel;
    this.overlayContainer = overlayContainer;
    this.messageInput = messageInput;
    this.emojiButton = emojiButton;
    this.micButton = micButton;
    this.cameraButton = cameraButton;
    this.avatarImage = avatarImage;
    this.coverImage = coverImage;
    this.followButton = followButton;
    this.giftButton = giftButton;
    this.likeButton = likeButton;
    this.heartView = heartView;
    this.flashImage = flashImage;
    this.menuButton = menuButton;
    this.moreButton = moreButton;
    this.closeButton = closeButton;
    this.stickerButton = stickerButton;
    this.filterButton = filterButton;
    this.beautyButton = beautyButton;
    this.muteButton = muteButton;
    this.flipButton = flipButton;
    this.pauseButton = pauseButton;
    this.rotateButton = rotateButton;
    this.zoomButton = zoomButton;
    this.lockButton = lockButton;
    this.settingsButton = settingsButton;
    this.includedBar = includedBar;
    this.progressBar = progressBar;
    this.playerView = playerView;
    this.recyclerView = recyclerView;
    this.headerLayout = headerLayout;
    this.topDivider = topDivider;
    this.middleDivider = middleDivider;
    this.bottomDivider = bottomDivider;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.captionText = captionText;
    this.nicknameText = nicknameText;
    this.idText = idText;
    this.descriptionText = descriptionText;
    this.countText = countText;
    this.outlineTextTop = outlineTextTop;
    this.outlineTextBottom = outlineTextBottom;
    this.followerText = followerText;
    this.coinText = coinText;
    this.bubbleText = bubbleText;
    this.timeText = timeText;
    this.nameText = nameText;
    this.levelText = levelText;
    this.hintText = hintText;
    this.rankText = rankText;
    this.scoreText = scoreText;
    this.statusText = statusText;
    this.tipText = tipText;
    this.noticeText = noticeText;
    this.footerText = footerText;
    this.dividerOne = dividerOne;
    this.dividerTwo = dividerTwo;
    this.dividerThree = dividerThree;
    this.dividerFour = dividerFour;
    this.bannerView = bannerView;
    this.separatorView = separatorView;
    this.gradientTop = gradientTop;
    this.gradientMiddle = gradientMiddle;
    this.gradientBottom = gradientBottom;
    this.spacerView = spacerView;
    this.gradientLeft = gradientLeft;
    this.spacerTwo = spacerTwo;
    this.frameView = frameView;
    this.heartLayout = heartLayout;
    this.pulseAnimation = pulseAnimation;
    this.overlayView = overlayView;
    this.gradientOverlay = gradientOverlay;
    this.lineView = lineView;
    this.maskView = maskView;
    this.shadowView = shadowView;
    this.highlightView = highlightView;
    this.gradientFooter = gradientFooter;
  }

  /**
   * Returns rootView unchanged, the same object as the public field.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}

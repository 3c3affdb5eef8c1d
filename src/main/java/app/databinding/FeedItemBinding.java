/*
 * Holds direct references to the views of one feed item layout, so callers reach them through
 * typed fields instead of repeated lookups. The constructor receives every view and nested binding
 * already built and only stores them; it inflates nothing and finds nothing. Several fields are
 * themselves binding objects (commonLayout, loadingLayout, screenLayout, widgetLayout), and their
 * views are reached through those objects. getRoot hands back rootLayout, the view that
 * ViewBinding treats as the top of the tree.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import co.renletia.c2live.views.BaseButton;
import co.renletia.c2live.views.BaseEditText;
import co.renletia.c2live.views.BaseProgressBar;
import co.renletia.c2live.views.BaseTextView;
import co.renletia.c2live.views.BaseView;
import co.renletia.c2live.views.BubbleTextView;
import co.renletia.c2live.views.CustomRecyclerView;
import co.renletia.c2live.views.GradientView;
import co.renletia.c2live.views.PulseAnimation;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.imageview.ShapeableImageView;

import app.databinding.CommonLayoutBinding;
import app.databinding.WidgetLayoutBinding;

/**
 * Implementing ViewBinding requires only getRoot. Every other member is a public final field, so
 * the references are fixed once the object is built, and a different view tree needs a new
 * instance.
 */
public final class FeedItemBinding implements ViewBinding {

    /**
     * rootLayout is the value getRoot returns. Nothing here checks that the other fields lie
     * inside it, so they are only as consistent as the arguments the caller passes.
     */
    public final ConstraintLayout rootLayout;
    public final AppCompatImageView backgroundImage;
    public final ConstraintLayout contentLayout;
    public final FrameLayout playerContainer;
    public final ConstraintLayout infoLayout;
    /**
     * commonLayout is a binding object, not a View, so its own fields give its views. Its class is
     * imported explicitly although it sits in this package. Java resolves same-package classes
     * without an import, which is how LoadingBinding and ScreenBinding below are found.
     */
    public final CommonLayoutBinding commonLayout;
    public final FrameLayout overlayContainer;
    public final FrameLayout commentContainer;
    public final BaseEditText commentInput;
    /**
     * The run of AppCompatImageView fields shares one type, so the compiler cannot tell them apart
     * when they are passed to the constructor. Swapping two of those arguments compiles and binds
     * the wrong icon.
     */
    public final AppCompatImageView likeIcon;
    public final AppCompatImageView commentIcon;
    public final AppCompatImageView shareIcon;
    public final AppCompatImageView giftIcon;
    public final AppCompatImageView followIcon;
    public final AppCompatImageView moreIcon;
    public final AppCompatImageView muteIcon;
    public final AppCompatImageView playIcon;
    public final AppCompatImageView closeIcon;
    public final AppCompatImageView sendIcon;
    public final AppCompatImageView emojiIcon;
    public final AppCompatImageView backIcon;
    public final AppCompatImageView menuIcon;
    public final AppCompatImageView settingsIcon;
    /**
     * dimView is typed as BaseView rather than View, so callers can use BaseView's own methods
     * without a cast. The same holds for topMask, bottomMask and sideMask.
     */
    public final BaseView dimView;
    public final AppCompatImageView coinIcon;
    public final AppCompatImageView vipIcon;
    public final AppCompatImageView badgeIcon;
    public final AppCompatImageView levelIcon;
    public final AppCompatImageView liveIcon;
    public final AppCompatImageView verifiedIcon;
    public final LoadingBinding loadingLayout;
    public final BaseProgressBar progressBar;
    /**
     * mainPlayer and previewPlayer are two separate ExoPlayer PlayerView instances. A PlayerView
     * shows no video until a Player is attached to it with setPlayer.
     */
    public final PlayerView mainPlayer;
    public final PlayerView previewPlayer;
    public final CustomRecyclerView commentList;
    public final AppCompatTextView nameText;
    public final AppCompatTextView timeText;
    public final AppCompatTextView viewerCountText;
    /**
     * The count fields are plain AppCompatTextView, so any number formatting is done by whatever
     * code sets their text.
     */
    public final AppCompatTextView likeCountText;
    public final AppCompatTextView commentCountText;
    public final AppCompatTextView shareCountText;
    public final AppCompatTextView giftCountText;
    public final AppCompatTextView descriptionText;
    public final BaseButton followButton;
    /**
     * bubbleText and hintBubble share the BubbleTextView type. tagText, levelText, statusText,
     * rankText, scoreText and messageText share BaseTextView. Within each group, only the argument
     * position decides which view lands in which field.
     */
    public final BubbleTextView bubbleText;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final BaseTextView tagText;
    public final BaseTextView levelText;
    public final BaseTextView statusText;
    public final BubbleTextView hintBubble;
    public final AppCompatTextView coinText;
    public final AppCompatTextView durationText;
    public final AppCompatTextView locationText;
    public final BaseTextView rankText;
    public final BaseTextView scoreText;
    public final BaseTextView messageText;
    public final ScreenBinding screenLayout;
    public final WidgetLayoutBinding widgetLayout;
    /**
     * topDivider, bottomDivider, shadeView and overlayView are typed only as View, so only the
     * base View API is available on them without a cast.
     */
    public final View topDivider;
    public final AppCompatImageView frameIcon;
    /**
     * avatarImage, hostAvatarImage and coverImage are Material ShapeableImageView. Their corner
     * shape comes from a ShapeAppearanceModel rather than from clipping the bitmap.
     */
    public final ShapeableImageView avatarImage;
    public final AppCompatImageView crownIcon;
    public final ShapeableImageView hostAvatarImage;
    public final View bottomDivider;
    public final View shadeView;
    public final View overlayView;
    public final PulseAnimation pulseAnimation;
    public final BaseView topMask;
    public final BaseView bottomMask;
    public final BaseView sideMask;
    public final ShapeableImageView coverImage;
    public final GradientView gradientView;

    /**
     * Stores the arguments exactly as given, with no null checks and no lookups. A null argument
     * leaves its field null, and the fault shows up only when a caller first uses that field.
     * Parameters follow the field declaration order one for one, which keeps a long positional
     * call checkable against the field list.
     */
    public FeedItemBinding(
            ConstraintLayout rootLayout,
            AppCompatImageView backgroundImage,
            ConstraintLayout contentLayout,
            FrameLayout playerContainer,
            ConstraintLayout infoLayout,
            CommonLayoutBinding commonLayout,
            FrameLayout overlayContainer,
            FrameLayout commentContainer,
            BaseEditText commentInput,
            AppCompatImageView likeIcon,
            AppCompatImageView commentIcon,
            AppCompatImageView shareIcon,
            AppCompatImageView giftIcon,
            AppCompatImageView followIcon,
            AppCompatImageView moreIcon,
            AppCompatImageView muteIcon,
            AppCompatImageView playIcon,
            AppCompatImageView closeIcon,
            AppCompatImageView sendIcon,
            AppCompatImageView emojiIcon,
            AppCompatImageView backIcon,
            AppCompatImageView menuIcon,
            AppCompatImageView settingsIcon,
            BaseView dimView,
            AppCompatImageView coinIcon,
            AppCompatImageView vipIcon,
            AppCompatImageView badgeIcon,
            AppCompatImageView levelIcon,
            AppCompatImageView liveIcon,
            AppCompatImageView verifiedIcon,
            LoadingBinding loadingLayout,
            BaseProgressBar progressBar,
            PlayerView mainPlayer,
            PlayerView previewPlayer,
            CustomRecyclerView commentList,
            AppCompatTextView nameText,
            AppCompatTextView timeText,
            AppCompatTextView viewerCountText,
            AppCompatTextView likeCountText,
            AppCompatTextView commentCountText,
            AppCompatTextView shareCountText,
            AppCompatTextView giftCountText,
            AppCompatTextView descriptionText,
            BaseButton followButton,
            BubbleTextView bubbleText,
            AppCompatTextView titleText,
            AppCompatTextView subtitleText,
            BaseTextView tagText,
            BaseTextView levelText,
            BaseTextView statusText,
            BubbleTextView hintBubble,
            AppCompatTextView coinText,
            AppCompatTextView durationText,
            AppCompatTextView locationText,
            BaseTextView rankText,
            BaseTextView scoreText,
            BaseTextView messageText,
            ScreenBinding screenLayout,
            WidgetLayoutBinding widgetLayout,
            View topDivider,
            AppCompatImageView frameIcon,
            ShapeableImageView avatarImage,
            AppCompatImageView crownIcon,
            ShapeableImageView hostAvatarImage,
            View bottomDivider,
            View shadeView,
            View overlayView,
            PulseAnimation pulseAnimation,
            BaseView topMask,
            BaseView bottomMask,
            BaseView sideMask,
            ShapeableImageView coverImage,
            GradientView gradientView) {
        // Each parameter shadows its field, so the this. prefix is required. Without it, the line
        // would assign the parameter to itself and the final field would stay unassigned, which
        // Java rejects at compile time.
        this.rootLayout = rootLayout;
        this.backgroundImage = backgroundImage;
        this.contentLayout = contentLayout;
        this.playerContainer = playerContainer;
        this.infoLayout = infoLayout;
        this.commonLayout = commonLayout;
        this.overlayContainer = overlayContainer;
        this.commentContainer = commentContainer;
        this.commentInput = commentInput;
        this.likeIcon = likeIcon;
        this.commentIcon = commentIcon;
        this.shareIcon = shareIcon;
        this.giftIcon = giftIcon;
        this.followIcon = followIcon;
        this.moreIcon = moreIcon;
        this.muteIcon = muteIcon;
        this.playIcon = playIcon;
        this.closeIcon = closeIcon;
        this.sendIcon = sendIcon;
        this.emojiIcon = emojiIcon;
        this.backIcon = backIcon;
        this.menuIcon = menuIcon;
        this.settingsIcon = settingsIcon;
        this.dimView = dimView;
        this.coinIcon = coinIcon;
        this.vipIcon = vipIcon;
        this.badgeIcon = badgeIcon;
        this.levelIcon = levelIcon;
        this.liveIcon = liveIcon;
        this.verifiedIcon = verifiedIcon;
        this.loadingLayout = loadingLayout;
        this.progressBar = progressBar;
        this.mainPlayer = mainPlayer;
        this.previewPlayer = previewPlayer;
        this.commentList = commentList;
        this.nameText = nameText;
        this.timeText = timeText;
        this.viewerCountText = viewerCountText;
        this.likeCountText = likeCountText;
        this.commentCountText = commentCountText;
        this.shareCountText = shareCountText;
        this.giftCountText = giftCountText;
        this.descriptionText = descriptionText;
        this.followButton = followButton;
        this.bubbleText = bubbleText;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.tagText = tagText;
        this.levelText = levelText;
        this.statusText = statusText;
        this.hintBubble = hintBubble;
        this.coinText = coinText;
        this.durationText = durationText;
        this.locationText = locationText;
        this.rankText = rankText;
        this.scoreText = scoreText;
        this.messageText = messageText;
        this.screenLayout = screenLayout;
        this.widgetLayout = widgetLayout;
        this.topDivider = topDivider;
        this.frameIcon = frameIcon;
        this.avatarImage = avatarImage;
        this.crownIcon = crownIcon;
        this.hostAvatarImage = hostAvatarImage;
        this.bottomDivider = bottomDivider;
        this.shadeView = shadeView;
        this.overlayView = overlayView;
        this.pulseAnimation = pulseAnimation;
        this.topMask = topMask;
        this.bottomMask = bottomMask;
        this.sideMask = sideMask;
        this.coverImage = coverImage;
        // Every final field must be set before the constructor returns. Adding a field therefore
        // means adding both a parameter and an assignment here.
        this.gradientView = gradientView;
    }

    /**
     * Meets the ViewBinding contract, which asks for the outermost view of the bound layout. That
     * view is what an activity passes to setContentView or a fragment returns from onCreateView.
     */
    @Override
    public final View getRoot() {
        // Returns the same stored reference on every call, and no view is created.
        return rootLayout;
    }
}

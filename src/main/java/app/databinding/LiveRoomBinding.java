/*
 * Keeps typed references to the views of the live room screen. These include a PlayerView, a chat
 * list, three WaveformOverlayBinding panels and several other nested bindings. The constructor
 * stores each argument in the field of the same name and does nothing else, so the object is only
 * a holder, and getRoot returns rootLayout for whoever attaches the screen. Field, parameter and
 * assignment order follow one another, which keeps a long positional call matched to the right
 * fields.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import co.renletia.c2live.views.BaseTextView;
import co.renletia.c2live.views.BubbleTextView;
import co.renletia.c2live.views.CountAnimationTextView;
import co.renletia.c2live.views.CustomRecyclerView;
import co.renletia.c2live.views.EnhancementFilterView;
import co.renletia.c2live.views.GradientView;
import co.renletia.c2live.views.HeartView;
import co.renletia.c2live.views.PulseAnimation;
import co.renletia.c2live.views.ScaleImageView;
import co.renletia.c2live.views.TextViewOutline;
import co.renletia.c2live.views.heart_like.HeartLayout;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * All fields are public final, so callers read them directly and cannot repoint one after
 * construction.
 */
public final class LiveRoomBinding implements ViewBinding {

    /**
     * rootLayout is the only field getRoot uses. The rest are reachable only by reading the
     * fields.
     */
    public final ConstraintLayout rootLayout;
    public final FrameLayout topContainer;
    public final EnhancementFilterView filterView;
    public final FrameLayout bottomContainer;
    /**
     * leftPanel, centerPanel and rightPanel are three distinct instances of the same nested
     * binding type, each with its own set of views. Because they share a type, the constructor
     * cannot catch them being passed in the wrong order.
     */
    public final WaveformOverlayBinding leftPanel;
    public final WaveformOverlayBinding centerPanel;
    public final WaveformOverlayBinding rightPanel;
    public final ConstraintLayout effectLayout;
    public final ConstraintLayout likeLayout;
    public final FrameLayout pinContainer;
    public final FrameLayout stickerContainer;
    public final FrameLayout bubbleContainer;
    public final FrameLayout emojiContainer;
    public final FrameLayout heartContainer;
    /**
     * midGuideline is a ConstraintLayout Guideline, a View that is never drawn and only gives
     * other views a line to constrain against. Moving it, for example through its guide percent in
     * the layout params, moves every view attached to it.
     */
    public final Guideline midGuideline;
    public final AppCompatImageView micIcon;
    public final AppCompatImageView cameraIcon;
    public final AppCompatImageView flipIcon;
    public final AppCompatImageView beautyIcon;
    /**
     * scaleCover and scaleAvatar are ScaleImageView, while muteImage, shareImage, giftImage and
     * coinImage are plain ImageView. The declared type limits which methods callers can reach
     * without a cast.
     */
    public final ScaleImageView scaleCover;
    public final ScaleImageView scaleAvatar;
    public final ImageView muteImage;
    public final ImageView shareImage;
    public final ImageView giftImage;
    public final AppCompatImageView chatIcon;
    public final AppCompatImageView menuIcon;
    public final AppCompatImageView closeButtonIcon;
    public final HeartView heartBurst;
    public final ImageView coinImage;
    public final AppCompatImageView moneyIcon;
    public final AppCompatImageView vipIcon;
    public final AppCompatImageView topIcon;
    public final AppCompatImageView sideIcon;
    public final AppCompatImageView bottomIcon;
    public final AppCompatImageView extraIcon;
    /**
     * streamHeader holds a LoadingBinding and toolbarBar a ScreenBinding, the same binding classes
     * FeedItemBinding keeps as loadingLayout and screenLayout. chatPanel holds a
     * StreamItemBinding. All three are objects rather than views, so their views are read through
     * them.
     */
    public final LoadingBinding streamHeader;
    public final ScreenBinding toolbarBar;
    public final StreamItemBinding chatPanel;
    /**
     * livePlayer is an ExoPlayer PlayerView, and it renders only after a Player is attached with
     * setPlayer.
     */
    public final PlayerView livePlayer;
    public final CustomRecyclerView chatList;
    public final ConstraintLayout footerLayout;
    public final View lineA;
    public final View lineB;
    public final View lineC;
    public final ConstraintLayout searchLayout;
    public final BaseTextView searchText;
    public final AppCompatTextView onlineText;
    public final AppCompatTextView watchText;
    public final BaseTextView clockText;
    public final CountAnimationTextView countText;
    /**
     * outlineTitle and outlineSubtitle share TextViewOutline. Keeping the app's own view classes
     * in the field types keeps their methods reachable without a cast.
     */
    public final TextViewOutline outlineTitle;
    public final TextViewOutline outlineSubtitle;
    public final AppCompatTextView rankText;
    public final AppCompatTextView scoreText;
    public final BubbleTextView bubbleHint;
    public final AppCompatTextView dropText;
    public final BaseTextView tipText;
    public final BaseTextView giftText;
    public final BaseTextView comboText;
    public final BaseTextView alertText;
    public final BaseTextView timerText;
    /**
     * The seven divider fields are typed only as View, so only the base View API is reachable on
     * them without a cast.
     */
    public final View dividerTop;
    public final View dividerBottom;
    public final View dividerLeft;
    public final View dividerRight;
    public final View dividerMid;
    public final View dividerSide;
    public final View dividerEdge;
    /**
     * gradientBg, gradientMid, gradientTop, gradientBottom, glowGradient and sideGradient all
     * share the GradientView type. As with the panels, the compiler cannot catch two of them
     * swapped in the constructor call.
     */
    public final GradientView gradientBg;
    public final GradientView gradientMid;
    public final GradientView gradientTop;
    public final View shadeView;
    public final GradientView gradientBottom;
    public final View lineDecor;
    /**
     * heartLayout, from the heart_like subpackage, and heartBurst are different classes,
     * HeartLayout and HeartView, so neither field can stand in for the other.
     */
    public final HeartLayout heartLayout;
    public final View pinView;
    public final PulseAnimation pulseRing;
    public final GradientView glowGradient;
    public final View bottomBar;
    public final View topBar;
    public final AppCompatTextView giftCountText;
    public final GradientView sideGradient;

    /**
     * Some parameters spell out the full class name, such as
     * androidx.constraintlayout.widget.Guideline for midGuideline. These are the same types as the
     * imported short names, so the signature is unchanged and callers pass the same objects either
     * way.
     */
    public LiveRoomBinding(
            ConstraintLayout rootLayout,
            FrameLayout topContainer,
            EnhancementFilterView filterView,
            FrameLayout bottomContainer,
            WaveformOverlayBinding leftPanel,
            WaveformOverlayBinding centerPanel,
            WaveformOverlayBinding rightPanel,
            ConstraintLayout effectLayout,
            ConstraintLayout likeLayout,
            FrameLayout pinContainer,
            FrameLayout stickerContainer,
            FrameLayout bubbleContainer,
            FrameLayout emojiContainer,
            FrameLayout heartContainer,
            androidx.constraintlayout.widget.Guideline midGuideline,
            androidx.appcompat.widget.AppCompatImageView micIcon,
            androidx.appcompat.widget.AppCompatImageView cameraIcon,
            AppCompatImageView flipIcon,
            AppCompatImageView beautyIcon,
            ScaleImageView scaleCover,
            ScaleImageView scaleAvatar,
            ImageView muteImage,
            ImageView shareImage,
            ImageView giftImage,
            androidx.appcompat.widget.AppCompatImageView chatIcon,
            androidx.appcompat.widget.AppCompatImageView menuIcon,
            androidx.appcompat.widget.AppCompatImageView closeButtonIcon,
            HeartView heartBurst,
            ImageView coinImage,
            AppCompatImageView moneyIcon,
            AppCompatImageView vipIcon,
            AppCompatImageView topIcon,
            AppCompatImageView sideIcon,
            AppCompatImageView bottomIcon,
            AppCompatImageView extraIcon,
            LoadingBinding streamHeader,
            ScreenBinding toolbarBar,
            StreamItemBinding chatPanel,
            PlayerView livePlayer,
            CustomRecyclerView chatList,
            ConstraintLayout footerLayout,
            View lineA,
            View lineB,
            View lineC,
            ConstraintLayout searchLayout,
            BaseTextView searchText,
            AppCompatTextView onlineText,
            AppCompatTextView watchText,
            BaseTextView clockText,
            co.renletia.c2live.views.CountAnimationTextView countText,
            TextViewOutline outlineTitle,
            TextViewOutline outlineSubtitle,
            AppCompatTextView rankText,
            AppCompatTextView scoreText,
            BubbleTextView bubbleHint,
            AppCompatTextView dropText,
            BaseTextView tipText,
            BaseTextView giftText,
            BaseTextView comboText,
            BaseTextView alertText,
            BaseTextView timerText,
            View dividerTop,
            View dividerBottom,
            View dividerLeft,
            View dividerRight,
            View dividerMid,
            View dividerSide,
            View dividerEdge,
            GradientView gradientBg,
            GradientView gradientMid,
            GradientView gradientTop,
            View shadeView,
            GradientView gradientBottom,
            View lineDecor,
            HeartLayout heartLayout,
            View pinView,
            PulseAnimation pulseRing,
            GradientView glowGradient,
            View bottomBar,
            View topBar,
            AppCompatTextView giftCountText,
            GradientView sideGradient
    ) {
        // Assignments run in declaration order, and each uses this. because the parameter of the
        // same name shadows the field. A missing line leaves a final field unassigned, and the
        // class then fails to compile.
        this.rootLayout = rootLayout;
        this.topContainer = topContainer;
        this.filterView = filterView;
        this.bottomContainer = bottomContainer;
        this.leftPanel = leftPanel;
        this.centerPanel = centerPanel;
        this.rightPanel = rightPanel;
        this.effectLayout = effectLayout;
        this.likeLayout = likeLayout;
        this.pinContainer = pinContainer;
        this.stickerContainer = stickerContainer;
        this.bubbleContainer = bubbleContainer;
        this.emojiContainer = emojiContainer;
        this.heartContainer = heartContainer;
        this.midGuideline = midGuideline;

        this.micIcon = micIcon;
        this.cameraIcon = cameraIcon;
        this.flipIcon = flipIcon;
        this.beautyIcon = beautyIcon;

        this.scaleCover = scaleCover;
        this.scaleAvatar = scaleAvatar;
        this.muteImage = muteImage;
        this.shareImage = shareImage;
        this.giftImage = giftImage;
        this.chatIcon = chatIcon;
        this.menuIcon = menuIcon;
        this.closeButtonIcon = closeButtonIcon;
        this.heartBurst = heartBurst;

        this.coinImage = coinImage;
        this.moneyIcon = moneyIcon;
        this.vipIcon = vipIcon;
        this.topIcon = topIcon;
        this.sideIcon = sideIcon;
        this.bottomIcon = bottomIcon;
        this.extraIcon = extraIcon;

        // The nested bindings are stored as whole objects; this class does not copy their views
        // into fields of its own.
        this.streamHeader = streamHeader;
        this.toolbarBar = toolbarBar;
        this.chatPanel = chatPanel;

        this.livePlayer = livePlayer;
        this.chatList = chatList;

        this.footerLayout = footerLayout;

        this.lineA = lineA;
        this.lineB = lineB;
        this.lineC = lineC;

        this.searchLayout = searchLayout;
        this.searchText = searchText;
        this.onlineText = onlineText;
        this.watchText = watchText;
        this.clockText = clockText;
        this.countText = countText;

        this.outlineTitle = outlineTitle;
        this.outlineSubtitle = outlineSubtitle;
        this.rankText = rankText;
        this.scoreText = scoreText;

        this.bubbleHint = bubbleHint;
        this.dropText = dropText;
        this.tipText = tipText;
        this.giftText = giftText;
        this.comboText = comboText;
        this.alertText = alertText;
        this.timerText = timerText;

        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.dividerLeft = dividerLeft;
        this.dividerRight = dividerRight;
        this.dividerMid = dividerMid;
        this.dividerSide = dividerSide;
        this.dividerEdge = dividerEdge;

        this.gradientBg = gradientBg;
        this.gradientMid = gradientMid;
        this.gradientTop = gradientTop;
        this.shadeView = shadeView;
        this.gradientBottom = gradientBottom;

        this.lineDecor = lineDecor;
        this.heartLayout = heartLayout;
        this.pinView = pinView;
        this.pulseRing = pulseRing;
        this.glowGradient = glowGradient;

        this.bottomBar = bottomBar;
        this.topBar = topBar;

        // giftCountText and sideGradient are set last. Any new field needs both a parameter and a
        // line here, since every final field must be assigned before the constructor returns.
        this.giftCountText = giftCountText;
        this.sideGradient = sideGradient;
    }

    /**
     * Fulfils ViewBinding by returning the outermost layout view, the one to attach to a window or
     * a parent.
     */
    @Override
    public final View getRoot() {
        // Always returns the same reference, and repeated calls create nothing.
        return rootLayout;
    }
}

package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import co.renletia.c2live.views.BaseView;
import co.renletia.c2live.views.BubbleTextView;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * One row of the top gifters list (layout item_top_gifter), built view by view by
 * features.more.topgifters.TopGifterAdapter; fields carry the names the adapter reads.
 */
public final class TopGifterRowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /** The follow button's shape. */
  @NonNull
  public final BaseView bodyView;

  @NonNull
  public final View accentView;

  /** The follow button's label. */
  @NonNull
  public final AppCompatTextView timeText;

  /** The gifter's picture. */
  @NonNull
  public final ShapeableImageView indicatorView;

  /** The streamer badge on the picture. */
  @NonNull
  public final AppCompatImageView leftImage;

  /** The VIP level badge after the name. */
  @NonNull
  public final AppCompatImageView detailText;

  /** The picture, name and handle block. */
  @NonNull
  public final ConstraintLayout thumbnailImage;

  @NonNull
  public final View separatorView;

  /** The @handle line. */
  @NonNull
  public final AppCompatTextView captionText;

  /** The gift count bubble. */
  @NonNull
  public final BubbleTextView dividerView;

  /** The gifter's name. */
  @NonNull
  public final AppCompatTextView countText;

  /** The rank number. */
  @NonNull
  public final AppCompatTextView infoText;

  public TopGifterRowBinding(@NonNull ConstraintLayout rootView, @NonNull BaseView followButton,
      @NonNull View accentView, @NonNull AppCompatTextView followText,
      @NonNull ShapeableImageView profileImage, @NonNull AppCompatImageView badgeImage,
      @NonNull AppCompatImageView vipImage, @NonNull ConstraintLayout profileLayout,
      @NonNull View separatorView, @NonNull AppCompatTextView handleText,
      @NonNull BubbleTextView giftCountText, @NonNull AppCompatTextView nameText,
      @NonNull AppCompatTextView rankText) {
    this.rootView = rootView;
    this.bodyView = followButton;
    this.accentView = accentView;
    this.timeText = followText;
    this.indicatorView = profileImage;
    this.leftImage = badgeImage;
    this.detailText = vipImage;
    this.thumbnailImage = profileLayout;
    this.separatorView = separatorView;
    this.captionText = handleText;
    this.dividerView = giftCountText;
    this.countText = nameText;
    this.infoText = rankText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}

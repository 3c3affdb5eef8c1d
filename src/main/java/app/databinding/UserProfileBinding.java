package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.renletia.c2live.views.BaseTextView;
import co.renletia.c2live.views.BaseView;

public final class UserProfileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BaseView headerView;

  @NonNull
  public final BaseView footerView;

  @NonNull
  public final LinearLayout actionRow;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final AppCompatImageView followIcon;

  @NonNull
  public final AppCompatImageView shareIcon;

  @NonNull
  public final AppCompatImageView moreIcon;

  @NonNull
  public final HeaderBinding includedHeader;

  @NonNull
  public final LoadingBinding includedFooter;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView idText;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final TextView followerText;

  @NonNull
  public final BaseTextView bioText;

  @NonNull
  public final TextView fansText;

  @NonNull
  public final TextView likeText;

  @NonNull
  public final TextView workText;

  @NonNull
  public final AppCompatTextView ageText;

  @NonNull
  public final BaseTextView tagText;

  @NonNull
  public final AppCompatTextView genderText;

  @NonNull
  public final BaseTextView locationText;

  @NonNull
  public final TextView schoolText;

  @NonNull
  public final AppCompatTextView jobText;

  @NonNull
  public final BaseTextView companyText;

  @NonNull
  public final BaseView bannerView;

  public UserProfileBinding(@NonNull ConstraintLayout rootView, @NonNull BaseView headerView,
      @NonNull BaseView footerView, @NonNull LinearLayout actionRow,
      @NonNull ImageButton backButton, @NonNull ImageButton moreButton,
      @NonNull ImageView avatarImage, @NonNull ImageView badgeImage,
      @NonNull ImageView coverImage, @NonNull AppCompatImageView followIcon,
      @NonNull AppCompatImageView shareIcon, @NonNull AppCompatImageView moreIcon,
      @NonNull HeaderBinding includedHeader, @NonNull LoadingBinding includedFooter,
      @NonNull View divider, @NonNull RecyclerView recyclerView, @NonNull TextView nameText,
      @NonNull TextView idText, @NonNull TextView levelText, @NonNull TextView followerText,
      @NonNull BaseTextView bioText, @NonNull TextView fansText, @NonNull TextView likeText,
      @NonNull TextView workText, @NonNull AppCompatTextView ageText,
      @NonNull BaseTextView tagText, @NonNull AppCompatTextView genderText,
      @NonNull BaseTextView locationText, @NonNull TextView schoolText,
      @NonNull AppCompatTextView jobText, @NonNull BaseTextView companyText,
      @NonNull BaseView bannerView) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.footerView = footerView;
    this.actionRow = actionRow;
    this.backButton = backButton;
    this.moreButton = moreButton;
    this.avatarImage = avatarImage;
    this.badgeImage = badgeImage;
    this.coverImage = coverImage;
    this.followIcon = followIcon;
    this.shareIcon = shareIcon;
    this.moreIcon = moreIcon;
    this.includedHeader = includedHeader;
    this.includedFooter = includedFooter;
    this.divider = divider;
    this.recyclerView = recyclerView;
    this.nameText = nameText;
    this.idText = idText;
    this.levelText = levelText;
    this.followerText = followerText;
    this.bioText = bioText;
    this.fansText = fansText;
    this.likeText = likeText;
    this.workText = workText;
    this.ageText = ageText;
    this.tagText = tagText;
    this.genderText = genderText;
    this.locationText = locationText;
    this.schoolText = schoolText;
    this.jobText = jobText;
    this.companyText = companyText;
    this.bannerView = bannerView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

}

/*
 * Holds references to the views of a user profile layout in one immutable object. It is filled
 * only through its constructor, which stores each argument in its matching field. Two fields are
 * bindings for included layouts rather than views, and getRoot returns the top-level
 * ConstraintLayout. No lookup or inflation happens here, so any code that creates an instance must
 * have found every view first.
 */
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

/**
 * The fields are public and final, so callers read views directly but can never reassign them, and
 * a layout inflated again needs a new instance.
 */
public final class UserProfileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BaseView bgBriroMex;

  @NonNull
  public final BaseView followButton;

  @NonNull
  public final LinearLayout briroMexBadgeChip;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnMore;

  @NonNull
  public final ImageView ivWins;

  @NonNull
  public final ImageView ivGems;

  @NonNull
  public final ImageView ivLikes;

  @NonNull
  public final AppCompatImageView ivProfile;

  @NonNull
  public final AppCompatImageView ivStreamBadge;

  @NonNull
  public final AppCompatImageView ivVip;

  /**
   * emptyState and loading are bindings for included layouts, not views, so their children are
   * reached through each binding's own fields.
   */
  @NonNull
  public final EmptyStateBinding emptyState;

  @NonNull
  public final LoadingBinding loading;

  @NonNull
  public final View placeholder;

  /**
   * rvPhotos is a plain RecyclerView, and this class sets no adapter or layout manager on it, so
   * those come from the code using the binding.
   */
  @NonNull
  public final RecyclerView rvPhotos;

  @NonNull
  public final TextView tvWins;

  @NonNull
  public final TextView tvBio;

  @NonNull
  public final TextView tvReadMore;

  @NonNull
  public final TextView tvBioMeasure;

  /**
   * tvFollow, btnUnlockPhotos, tvFollowers and tvSupporters are declared as BaseTextView while
   * most other text fields are TextView or AppCompatTextView. The declared type is all a caller
   * can rely on without a cast.
   */
  @NonNull
  public final BaseTextView tvFollow;

  @NonNull
  public final TextView tvGems;

  @NonNull
  public final TextView tvLikes;

  @NonNull
  public final TextView tvDisplayName;

  @NonNull
  public final AppCompatTextView tvPhotosLockedMessage;

  @NonNull
  public final BaseTextView btnUnlockPhotos;

  @NonNull
  public final AppCompatTextView tvPhotosLockedTitle;

  @NonNull
  public final BaseTextView tvFollowers;

  @NonNull
  public final TextView tvFollowing;

  @NonNull
  public final AppCompatTextView tvMentionTag;

  @NonNull
  public final BaseTextView tvSupporters;

  @NonNull
  public final BaseView photosLockedBg;

  /**
   * Takes one argument per field in declaration order and only assigns it, with nothing checked at
   * runtime. Many parameters share the TextView, ImageView or BaseTextView types, so two swapped
   * arguments still compile and bind the wrong views. Keep the field list, this parameter list and
   * every call in the same order.
   */
  public UserProfileBinding(@NonNull ConstraintLayout rootView, @NonNull BaseView bgBriroMex,
      @NonNull BaseView followButton, @NonNull LinearLayout briroMexBadgeChip,
      @NonNull ImageButton btnBack, @NonNull ImageButton btnMore,
      @NonNull ImageView ivWins, @NonNull ImageView ivGems,
      @NonNull ImageView ivLikes, @NonNull AppCompatImageView ivProfile,
      @NonNull AppCompatImageView ivStreamBadge, @NonNull AppCompatImageView ivVip,
      @NonNull EmptyStateBinding emptyState, @NonNull LoadingBinding loading,
      @NonNull View placeholder, @NonNull RecyclerView rvPhotos, @NonNull TextView tvWins,
      @NonNull TextView tvBio, @NonNull TextView tvReadMore, @NonNull TextView tvBioMeasure,
      @NonNull BaseTextView tvFollow, @NonNull TextView tvGems, @NonNull TextView tvLikes,
      @NonNull TextView tvDisplayName, @NonNull AppCompatTextView tvPhotosLockedMessage,
      @NonNull BaseTextView btnUnlockPhotos, @NonNull AppCompatTextView tvPhotosLockedTitle,
      @NonNull BaseTextView tvFollowers, @NonNull TextView tvFollowing,
      @NonNull AppCompatTextView tvMentionTag, @NonNull BaseTextView tvSupporters,
      @NonNull BaseView photosLockedBg) {
    this.rootView = rootView;
    this.bgBriroMex = bgBriroMex;
    this.followButton = followButton;
    this.briroMexBadgeChip = briroMexBadgeChip;
    this.btnBack = btnBack;
    this.btnMore = btnMore;
    this.ivWins = ivWins;
    this.ivGems = ivGems;
    this.ivLikes = ivLikes;
    this.ivProfile = ivProfile;
    this.ivStreamBadge = ivStreamBadge;
    this.ivVip = ivVip;
    this.emptyState = emptyState;
    this.loading = loading;
    this.placeholder = placeholder;
    this.rvPhotos = rvPhotos;
    this.tvWins = tvWins;
    this.tvBio = tvBio;
    this.tvReadMore = tvReadMore;
    this.tvBioMeasure = tvBioMeasure;
    this.tvFollow = tvFollow;
    this.tvGems = tvGems;
    this.tvLikes = tvLikes;
    this.tvDisplayName = tvDisplayName;
    this.tvPhotosLockedMessage = tvPhotosLockedMessage;
    this.btnUnlockPhotos = btnUnlockPhotos;
    this.tvPhotosLockedTitle = tvPhotosLockedTitle;
    this.tvFollowers = tvFollowers;
    this.tvFollowing = tvFollowing;
    this.tvMentionTag = tvMentionTag;
    this.tvSupporters = tvSupporters;
    this.photosLockedBg = photosLockedBg;
  }

  /**
   * Returns the rootView given to the constructor, the same object as the public field.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

}

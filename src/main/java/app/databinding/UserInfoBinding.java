/*
 * Inflates a user info layout and gathers its required views into one immutable object. The static
 * inflate method builds the view tree without attaching it, then looks up each expected child in a
 * fixed order. The first child not found stops the process with an exception naming that view's
 * id. The two included layouts are wrapped in their own binding objects before everything is
 * handed to the constructor, which only stores each reference, and getRoot returns the top-level
 * ConstraintLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.renletia.c2live.R;
import co.renletia.c2live.views.BaseTextView;
import co.renletia.c2live.views.BaseView;

/**
 * This class has its own inflate factory, so an instance can be built from a LayoutInflater alone.
 * The constructor stays public for code that already holds the views.
 */
public final class UserInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BaseView headerView;

  @NonNull
  public final BaseView footerView;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout actionRow;

  @NonNull
  public final ImageButton backButton;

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

  /**
   * Wraps the included header layout. inflate builds it with HeaderBinding.bind rather than by
   * looking up the header's children here.
   */
  @NonNull
  public final HeaderBinding includedHeader;

  /**
   * Wraps the included footer. inflate builds it by passing the same ConstraintLayout as both of
   * LoadingBinding's constructor arguments.
   */
  @NonNull
  public final LoadingBinding includedFooter;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatImageView verifiedIcon;

  @NonNull
  public final AppCompatImageView vipIcon;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView idText;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final TextView followerText;

  @NonNull
  public final TextView fansText;

  @NonNull
  public final TextView workText;

  @NonNull
  public final TextView bioText;

  @NonNull
  public final BaseTextView tagText;

  @NonNull
  public final BaseTextView locationText;

  @NonNull
  public final AppCompatTextView ageText;

  /**
   * Stores each argument as is, in the order given, with no null or type checks. Within this
   * class, inflate is the caller that guarantees each view was found.
   */
  public UserInfoBinding(@NonNull ConstraintLayout rootView, @NonNull BaseView headerView,
      @NonNull BaseView footerView, @NonNull View divider, @NonNull LinearLayout actionRow,
      @NonNull ImageButton backButton, @NonNull ImageView avatarImage,
      @NonNull ImageView badgeImage, @NonNull ImageView coverImage,
      @NonNull AppCompatImageView followIcon, @NonNull AppCompatImageView shareIcon,
      @NonNull AppCompatImageView moreIcon, @NonNull HeaderBinding includedHeader,
      @NonNull LoadingBinding includedFooter, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatImageView verifiedIcon, @NonNull AppCompatImageView vipIcon,
      @NonNull TextView nameText, @NonNull TextView idText, @NonNull TextView levelText,
      @NonNull TextView followerText, @NonNull TextView fansText, @NonNull TextView workText,
      @NonNull TextView bioText, @NonNull BaseTextView tagText,
      @NonNull BaseTextView locationText, @NonNull AppCompatTextView ageText) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.footerView = footerView;
    this.divider = divider;
    this.actionRow = actionRow;
    this.backButton = backButton;
    this.avatarImage = avatarImage;
    this.badgeImage = badgeImage;
    this.coverImage = coverImage;
    this.followIcon = followIcon;
    this.shareIcon = shareIcon;
    this.moreIcon = moreIcon;
    this.includedHeader = includedHeader;
    this.includedFooter = includedFooter;
    this.recyclerView = recyclerView;
    this.verifiedIcon = verifiedIcon;
    this.vipIcon = vipIcon;
    this.nameText = nameText;
    this.idText = idText;
    this.levelText = levelText;
    this.followerText = followerText;
    this.fansText = fansText;
    this.workText = workText;
    this.bioText = bioText;
    this.tagText = tagText;
    this.locationText = locationText;
    this.ageText = ageText;
  }

  /**
   * Returns the same object as rootView, which is the root that inflate created.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * parent may be null. With attachToRoot false it is used only to give the root its layout
   * params, and the root is not added to it, so the caller must attach getRoot itself.
   */
  @NonNull
  public static UserInfoBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent) {
    View root = inflater.inflate(R.layout.user_info, parent, false);
    // Every required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Leaving this block by break skips the return, and that is the only way to reach the error
    // code below; finishing the block normally always returns from inside it.
    missingId: {
      // Each id is stored before its lookup so that, when a lookup returns null and breaks out, id
      // still holds the exact id that failed.
      id = R.id.headerView;
      // findChildViewById returns null when no child of root has the id. Its generic result is
      // cast to the local variable's type, so a view of another class in the layout would throw
      // ClassCastException here instead of reaching the missing-view message.
      BaseView headerView = ViewBindings.findChildViewById(root, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.footerView;
      BaseView footerView = ViewBindings.findChildViewById(root, id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(root, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.actionRow;
      LinearLayout actionRow = ViewBindings.findChildViewById(root, id);
      if (actionRow == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(root, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.avatarImage;
      ImageView avatarImage = ViewBindings.findChildViewById(root, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.badgeImage;
      ImageView badgeImage = ViewBindings.findChildViewById(root, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.verifiedBottom;
      ImageView verifiedBottom = ViewBindings.findChildViewById(root, id);
      if (verifiedBottom == null) {
        break missingId;
      }

      id = R.id.coverImage;
      ImageView coverImage = ViewBindings.findChildViewById(root, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.followIcon;
      AppCompatImageView followIcon = ViewBindings.findChildViewById(root, id);
      if (followIcon == null) {
        break missingId;
      }

      id = R.id.shareIcon;
      AppCompatImageView shareIcon = ViewBindings.findChildViewById(root, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.moreIcon;
      AppCompatImageView moreIcon = ViewBindings.findChildViewById(root, id);
      if (moreIcon == null) {
        break missingId;
      }

      id = R.id.includedHeader;
      View includedHeader = ViewBindings.findChildViewById(root, id);
      if (includedHeader == null) {
        break missingId;
      }
      // The included header's root view is handed to HeaderBinding.bind, which builds that binding
      // from it; only the presence of the header root itself is checked here.
      HeaderBinding binding_includedHeader = HeaderBinding.bind(includedHeader);

      id = R.id.includedFooter;
      View includedFooter = ViewBindings.findChildViewById(root, id);
      if (includedFooter == null) {
        break missingId;
      }
      // The include's root is assumed to be a ConstraintLayout. If the layout changes it to
      // another type, this cast throws ClassCastException.
      ConstraintLayout includedFooterRoot = (ConstraintLayout) includedFooter;
      // The same view is passed for both arguments, so the loading binding's root and its second
      // field refer to one object.
      LoadingBinding binding_includedFooter = new LoadingBinding(includedFooterRoot,
          includedFooterRoot);

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(root, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(root, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(root, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.verifiedIcon;
      AppCompatImageView verifiedIcon = ViewBindings.findChildViewById(root, id);
      if (verifiedIcon == null) {
        break missingId;
      }

      id = R.id.vipIcon;
      AppCompatImageView vipIcon = ViewBindings.findChildViewById(root, id);
      if (vipIcon == null) {
        break missingId;
      }

      id = R.id.vipBottom;
      AppCompatImageView vipBottom = ViewBindings.findChildViewById(root, id);
      if (vipBottom == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(root, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.idText;
      TextView idText = ViewBindings.findChildViewById(root, id);
      if (idText == null) {
        break missingId;
      }

      id = R.id.levelText;
      TextView levelText = ViewBindings.findChildViewById(root, id);
      if (levelText == null) {
        break missingId;
      }

      id = R.id.followerText;
      TextView followerText = ViewBindings.findChildViewById(root, id);
      if (followerText == null) {
        break missingId;
      }

      id = R.id.contentLabel;
      AppCompatTextView contentLabel = ViewBindings.findChildViewById(root, id);
      if (contentLabel == null) {
        break missingId;
      }

      id = R.id.fansText;
      TextView fansText = ViewBindings.findChildViewById(root, id);
      if (fansText == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      BaseTextView titleLabel = ViewBindings.findChildViewById(root, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.workText;
      TextView workText = ViewBindings.findChildViewById(root, id);
      if (workText == null) {
        break missingId;
      }

      id = R.id.authLabel;
      TextView authLabel = ViewBindings.findChildViewById(root, id);
      if (authLabel == null) {
        break missingId;
      }

      id = R.id.bioText;
      TextView bioText = ViewBindings.findChildViewById(root, id);
      if (bioText == null) {
        break missingId;
      }

      id = R.id.tagText;
      BaseTextView tagText = ViewBindings.findChildViewById(root, id);
      if (tagText == null) {
        break missingId;
      }

      id = R.id.locationText;
      BaseTextView locationText = ViewBindings.findChildViewById(root, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.ageText;
      AppCompatTextView ageText = ViewBindings.findChildViewById(root, id);
      if (ageText == null) {
        break missingId;
      }

      id = R.id.ageLabel;
      TextView ageLabel = ViewBindings.findChildViewById(root, id);
      if (ageLabel == null) {
        break missingId;
      }

      id = R.id.locationLabel;
      BaseView locationLabel = ViewBindings.findChildViewById(root, id);
      if (locationLabel == null) {
        break missingId;
      }

      // This line is reached only when every lookup succeeded. The root cast assumes the layout's
      // top element is a ConstraintLayout, as the constructor requires.
      return new UserInfoBinding((ConstraintLayout) root, headerView, footerView, divider,
          actionRow, backButton, avatarImage, badgeImage, coverImage, followIcon, shareIcon,
          moreIcon, binding_includedHeader, binding_includedFooter, recyclerView, verifiedIcon,
          vipIcon, nameText, idText, levelText, followerText, fansText, workText, bioText, tagText,
          locationText, ageText);
    }
    // Turns the failing id into its full resource name in the form package:id/entry. For example,
    // if headerView through shareIcon are found but moreIcon is not, id was last set to moreIcon's
    // id and the message ends with its name. The label and this variable share the name missingId
    // without clashing, because Java keeps labels and variables in separate namespaces.
    String missingId = root.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers of inflate never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}

/*
 * Keeps typed references to the child views of one list row, which comes in one of three forms, so
 * callers reach those views without looking them up by id. Two static factories each inflate a
 * layout, look up every required child by id in a fixed order, and pass the views they find to a
 * matching constructor. That constructor records the form in layoutVariant. Several fields hold a
 * differently typed view in each form, so those fields are declared by a common supertype. If a
 * lookup finds nothing, construction stops and the factory throws an exception that names the
 * missing id's resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.renletia.c2live.views.BaseProgressBar;
import co.renletia.c2live.views.BaseTextView;
import co.renletia.c2live.views.BaseView;
import co.renletia.c2live.views.BubbleTextView;

import com.google.android.material.imageview.ShapeableImageView;

public final class ItemLayoutBinding implements ViewBinding {
  // Tells which constructor (and so which layout) built this binding.
  public final int layoutVariant;

  /**
   * Each factory casts the inflated root to ConstraintLayout, so a layout whose top element has
   * another type fails there with ClassCastException.
   */
  public final ConstraintLayout rootView;

  public final BaseView bottomLayout;

  /**
   * Declared as View because form 2 passes a plain View here while forms 0 and 1 pass a BaseView;
   * layoutOne, imageSix, messageView and center follow the same pattern.
   */
  public final View dot;

  public final AppCompatTextView countText;

  public final View layoutOne;

  public final AppCompatImageView imageFive;

  public final AppCompatImageView imageSeven;

  public final View imageSix;

  /**
   * Holds an AppCompatImageView in form 0, a BaseTextView in form 1 and a plain View in form 2, so
   * check layoutVariant before casting it.
   */
  public final View messageView;

  public final AppCompatTextView messageText;

  /**
   * Holds a BaseProgressBar in form 0, a BaseTextView in form 1 and a BubbleTextView in form 2.
   */
  public final View center;

  public final AppCompatTextView nameText;

  /**
   * Declared as TextView because forms 0 and 1 pass a TextView and form 2 passes an
   * AppCompatTextView.
   */
  public final TextView orderText;

  /**
   * Form 1, built by inflateWithTextViews. Overloads are chosen by the static types of the
   * arguments: the seventh parameter is an AppCompatTextView here but an AppCompatImageView in
   * form 0. Passing a view of the wrong type therefore selects another form or fails to compile.
   */
  public ItemLayoutBinding(ConstraintLayout rootView, BaseView bottomLayout,
      AppCompatImageView imageFive, AppCompatImageView imageSeven, BaseView dot,
      AppCompatImageView imageSix, AppCompatTextView countText, TextView orderText,
      AppCompatTextView messageText, BaseTextView messageView, BaseTextView center,
      AppCompatTextView nameText, BaseView layoutOne) {
    layoutVariant = 1;
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.imageFive = imageFive;
    this.imageSeven = imageSeven;
    this.dot = dot;
    this.imageSix = imageSix;
    this.countText = countText;
    this.orderText = orderText;
    this.messageText = messageText;
    this.messageView = messageView;
    this.center = center;
    this.nameText = nameText;
    this.layoutOne = layoutOne;
  }

  /**
   * Form 2 takes a ShapeableImageView as layoutOne, a ConstraintLayout as imageSix and a
   * BubbleTextView as center. Its parameter order is unlike the other two constructors: dot and
   * countText come right after bottomLayout.
   */
  public ItemLayoutBinding(ConstraintLayout rootView, BaseView bottomLayout, View dot,
      AppCompatTextView countText, ShapeableImageView layoutOne, AppCompatImageView imageFive,
      AppCompatImageView imageSeven, ConstraintLayout imageSix, View messageView,
      AppCompatTextView messageText, BubbleTextView center, AppCompatTextView nameText,
      AppCompatTextView orderText) {
    layoutVariant = 2;
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.dot = dot;
    this.countText = countText;
    this.layoutOne = layoutOne;
    this.imageFive = imageFive;
    this.imageSeven = imageSeven;
    this.imageSix = imageSix;
    this.messageView = messageView;
    this.messageText = messageText;
    this.center = center;
    this.nameText = nameText;
    this.orderText = orderText;
  }

  /**
   * Form 0, built by inflateWithProgress. Here center must be a BaseProgressBar and messageView an
   * AppCompatImageView.
   */
  public ItemLayoutBinding(ConstraintLayout rootView, BaseView bottomLayout,
      AppCompatImageView imageFive, AppCompatImageView imageSeven, BaseView dot,
      AppCompatImageView imageSix, AppCompatImageView messageView, BaseProgressBar center,
      AppCompatTextView countText, TextView orderText, AppCompatTextView messageText,
      AppCompatTextView nameText, BaseView layoutOne) {
    layoutVariant = 0;
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.imageFive = imageFive;
    this.imageSeven = imageSeven;
    this.dot = dot;
    this.imageSix = imageSix;
    this.messageView = messageView;
    this.center = center;
    this.countText = countText;
    this.orderText = orderText;
    this.messageText = messageText;
    this.nameText = nameText;
    this.layoutOne = layoutOne;
  }

  /**
   * Inflates with attachToRoot set to false, so parent only supplies layout params and the caller
   * must add the returned root to a parent itself.
   */
  public static ItemLayoutBinding inflateWithProgress(LayoutInflater inflater, ViewGroup parent) {
    View root = inflater.inflate(2131558643, parent, false);
    int id;
    // id is assigned before each lookup. When a break leaves this block, id still holds the id
    // that was not found, and the lines after the block turn it into a resource name.
    missingId: {
      id = 2131361896;
      // The Barrier, loadingBar, firstLabel and secondLabel lookups only require those views to
      // exist; none of them is passed to the constructor.
      Barrier barrier = ViewBindings.findChildViewById(root, id);
      if (barrier == null) {
        break missingId;
      }

      id = 2131361959;
      BaseView bottomLayout = ViewBindings.findChildViewById(root, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = 2131362612;
      AppCompatImageView imageFive = ViewBindings.findChildViewById(root, id);
      if (imageFive == null) {
        break missingId;
      }

      id = 2131362613;
      AppCompatImageView imageSeven = ViewBindings.findChildViewById(root, id);
      if (imageSeven == null) {
        break missingId;
      }

      id = 2131362620;
      BaseView dot = ViewBindings.findChildViewById(root, id);
      if (dot == null) {
        break missingId;
      }

      id = 2131362621;
      AppCompatImageView imageSix = ViewBindings.findChildViewById(root, id);
      if (imageSix == null) {
        break missingId;
      }

      id = 2131362625;
      AppCompatImageView messageView = ViewBindings.findChildViewById(root, id);
      if (messageView == null) {
        break missingId;
      }

      id = 2131362893;
      BaseProgressBar loadingBar = ViewBindings.findChildViewById(root, id);
      if (loadingBar == null) {
        break missingId;
      }

      // This id, not the loadingBar id above it, becomes center, and so it becomes what
      // getProgressView returns for form 0.
      id = 2131362895;
      BaseProgressBar center = ViewBindings.findChildViewById(root, id);
      if (center == null) {
        break missingId;
      }

      id = 2131363378;
      AppCompatTextView countText = ViewBindings.findChildViewById(root, id);
      if (countText == null) {
        break missingId;
      }

      id = 2131363470;
      TextView orderText = ViewBindings.findChildViewById(root, id);
      if (orderText == null) {
        break missingId;
      }

      id = 2131363553;
      AppCompatTextView messageText = ViewBindings.findChildViewById(root, id);
      if (messageText == null) {
        break missingId;
      }

      id = 2131363557;
      // This layout only checks these two ids. inflateWithTextViews stores the same two ids as
      // messageView and center.
      BaseTextView firstLabel = ViewBindings.findChildViewById(root, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = 2131363559;
      BaseTextView secondLabel = ViewBindings.findChildViewById(root, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = 2131363561;
      AppCompatTextView nameText = ViewBindings.findChildViewById(root, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131363833;
      BaseView layoutOne = ViewBindings.findChildViewById(root, id);
      if (layoutOne == null) {
        break missingId;
      }

      // Follows the form-0 constructor order: messageView and center come right after imageSix and
      // before countText.
      return new ItemLayoutBinding((ConstraintLayout) root, bottomLayout, imageFive, imageSeven,
          dot, imageSix, messageView, center, countText, orderText, messageText, nameText,
          layoutOne);
    }
    // getResourceName turns the numeric id into its package:type/name string for the message. It
    // throws Resources.NotFoundException if the id is unknown.
    String missingId = root.getResources().getResourceName(id);
    // A caller that wants to recover from a layout without a required child must catch
    // NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Uses the same lookup-and-throw scheme as inflateWithProgress on a different layout, and builds
   * form 1. It has no lookup for the image stored as messageView in form 0, and none for the
   * progress bar stored as center there.
   */
  public static ItemLayoutBinding inflateWithTextViews(LayoutInflater inflater, ViewGroup parent) {
    View root = inflater.inflate(2131558654, parent, false);
    int id;
    missingId: {
      id = 2131361896;
      Barrier barrier = ViewBindings.findChildViewById(root, id);
      if (barrier == null) {
        break missingId;
      }

      id = 2131361959;
      BaseView bottomLayout = ViewBindings.findChildViewById(root, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = 2131362612;
      AppCompatImageView imageFive = ViewBindings.findChildViewById(root, id);
      if (imageFive == null) {
        break missingId;
      }

      id = 2131362613;
      AppCompatImageView imageSeven = ViewBindings.findChildViewById(root, id);
      if (imageSeven == null) {
        break missingId;
      }

      id = 2131362620;
      BaseView dot = ViewBindings.findChildViewById(root, id);
      if (dot == null) {
        break missingId;
      }

      id = 2131362621;
      AppCompatImageView imageSix = ViewBindings.findChildViewById(root, id);
      if (imageSix == null) {
        break missingId;
      }

      id = 2131362893;
      BaseProgressBar loadingBar = ViewBindings.findChildViewById(root, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = 2131363378;
      AppCompatTextView countText = ViewBindings.findChildViewById(root, id);
      if (countText == null) {
        break missingId;
      }

      id = 2131363470;
      TextView orderText = ViewBindings.findChildViewById(root, id);
      if (orderText == null) {
        break missingId;
      }

      id = 2131363553;
      AppCompatTextView messageText = ViewBindings.findChildViewById(root, id);
      if (messageText == null) {
        break missingId;
      }

      // The id that inflateWithProgress only checks as firstLabel is stored here as messageView,
      // and the next id as center. Form 1's center is therefore a BaseTextView.
      id = 2131363557;
      BaseTextView messageView = ViewBindings.findChildViewById(root, id);
      if (messageView == null) {
        break missingId;
      }

      id = 2131363559;
      BaseTextView center = ViewBindings.findChildViewById(root, id);
      if (center == null) {
        break missingId;
      }

      id = 2131363561;
      AppCompatTextView nameText = ViewBindings.findChildViewById(root, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131363833;
      BaseView layoutOne = ViewBindings.findChildViewById(root, id);
      if (layoutOne == null) {
        break missingId;
      }

      // Matches the form-1 constructor order: countText, orderText and messageText come before
      // messageView and center.
      return new ItemLayoutBinding((ConstraintLayout) root, bottomLayout, imageFive, imageSeven,
          dot, imageSix, countText, orderText, messageText, messageView, center, nameText,
          layoutOne);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  // Following-streams row (form 0, layout item_layout_stream) under the names its holder and click
  // listeners (ItemViewHolder2, StreamItemClickListener, ProfileClickListener) read.
  /** The row's root. */
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  /** Form 0: the watch button's shape (clickable). */
  public View getCaptionText() {
    // The return type is View although bottomLayout is a BaseView in every form, so callers must
    // cast to reach BaseView methods.
    return bottomLayout;
  }

  /** Form 0: the watch button's label (hidden while the stream opens). */
  public AppCompatTextView getDetailText() {
    // countText is an AppCompatTextView in all three forms, so no cast is needed.
    return countText;
  }

  /** Form 0: the spinner shown over the watch button while the stream opens. */
  public View getProgressView() {
    // Returns center in every form: a BaseProgressBar in form 0, a BaseTextView in form 1 and a
    // BubbleTextView in form 2.
    return center;
  }

  /** Same as {@link #getProgressView()}. */
  public View getDividerView() {
    return center;
  }

  @Override
  public final View getRoot() {
    // Every case yields rootView, so the result does not depend on layoutVariant. A form with a
    // different root would need its own field returned here.
    switch (layoutVariant) {
      case 0:
        return rootView;
      case 1:
        return rootView;
      default:
        return rootView;
    }
  }
}

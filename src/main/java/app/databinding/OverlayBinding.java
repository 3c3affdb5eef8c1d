/*
 * Holds one set of view fields shared by several different overlay layouts. Each layout has its
 * own constructor, which fixes bindingType at 1, 2, 5, 6 or 0; the first constructor instead takes
 * the value from its caller. Most fields are typed as View, and one as Object, because the same
 * slot holds a guideline in one layout, a button or a text in another, and a nested LoadingBinding
 * in one case. bind() builds only the type-5 layout: it looks up each required child in order,
 * stops at the first one missing and reports its resource name. getRoot() casts the shared root
 * back to the class matching bindingType.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.renletia.c2live.views.BaseButton;
import co.renletia.c2live.views.BaseConstraintLayout;
import co.renletia.c2live.views.BaseEditText;
import co.renletia.c2live.views.BaseProgressBar;
import co.renletia.c2live.views.BaseTextView;
import co.renletia.c2live.views.BaseView;
import co.renletia.c2live.views.BubbleTextView;

import com.google.android.material.imageview.ShapeableImageView;

public final class OverlayBinding implements ViewBinding {
  // Selects which layout the fields were bound from; getRoot() casts the root by it.
  public final int bindingType;

  @NonNull
  public final ViewGroup rootView;

  /**
   * Holds a ShapeableImageView, LinearLayout, BaseButton, Guideline or BaseView depending on the
   * constructor, so callers must cast it according to bindingType before use.
   */
  @NonNull
  public final View avatarView;

  @NonNull
  public final View badgeView;

  @NonNull
  public final View iconView;

  @NonNull
  public final View labelView;

  /**
   * Object rather than View because the type-0 constructor stores a LoadingBinding here; in bind()
   * this field is set to the root layout itself.
   */
  @NonNull
  public final Object actionView;

  @NonNull
  public final View leftPanel;

  @NonNull
  public final View rightPanel;

  /**
   * Every constructor takes this as an AppCompatTextView parameter, so unlike most fields it can
   * be read without a cast.
   */
  @NonNull
  public final AppCompatTextView nameView;

  @NonNull
  public final AppCompatTextView countView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final View footerView;

  /** The "learn more" text of the gift panel's coin-info overlay (set by FragmentLiveStreamGiftBinding, else null). */
  public View tvLearnMore;

  /**
   * The only constructor that takes bindingType as an argument. Any value other than 1 or 5 keeps
   * getRoot() casting this ConstraintLayout root to ConstraintLayout; 1 would cast it to
   * RelativeLayout and throw ClassCastException.
   */
  public OverlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatarView, @NonNull BaseView badgeView,
      @NonNull AppCompatImageView iconView, @NonNull AppCompatImageView labelView,
      @NonNull AppCompatImageView actionView, @NonNull View leftPanel, @NonNull View rightPanel,
      @NonNull AppCompatTextView nameView, @NonNull AppCompatTextView countView,
      @NonNull AppCompatTextView dividerView, @NonNull BubbleTextView footerView,
      int bindingType) {
    this.bindingType = bindingType;
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.badgeView = badgeView;
    this.iconView = iconView;
    this.labelView = labelView;
    this.actionView = actionView;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.nameView = nameView;
    this.countView = countView;
    this.dividerView = dividerView;
    this.footerView = footerView;
  }

  /**
   * Type 1, the only RelativeLayout root; nine text arguments fill slots that other layouts use
   * for images, panels and dividers.
   */
  public OverlayBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout avatarView,
      @NonNull RelativeLayout badgeView, @NonNull AppCompatTextView nameView,
      @NonNull AppCompatTextView countView, @NonNull AppCompatTextView dividerView,
      @NonNull AppCompatTextView footerView, @NonNull AppCompatTextView iconView,
      @NonNull AppCompatTextView labelView, @NonNull AppCompatTextView actionView,
      @NonNull AppCompatTextView leftPanel, @NonNull AppCompatTextView rightPanel) {
    this.bindingType = 1;
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.badgeView = badgeView;
    this.nameView = nameView;
    this.countView = countView;
    this.dividerView = dividerView;
    this.footerView = footerView;
    this.iconView = iconView;
    this.labelView = labelView;
    this.actionView = actionView;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
  }

  /**
   * Type 2: a button and an edit field fill the first two slots, and BubbleTextView instances fill
   * six of the remaining slots.
   */
  public OverlayBinding(@NonNull ConstraintLayout rootView, @NonNull BaseButton avatarView,
      @NonNull AppCompatEditText badgeView, @NonNull TextView labelView,
      @NonNull BubbleTextView iconView, @NonNull BubbleTextView actionView,
      @NonNull BubbleTextView leftPanel, @NonNull BubbleTextView dividerView,
      @NonNull BubbleTextView footerView, @NonNull BubbleTextView rightPanel,
      @NonNull AppCompatTextView nameView, @NonNull AppCompatTextView countView) {
    this.bindingType = 2;
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.badgeView = badgeView;
    this.labelView = labelView;
    this.iconView = iconView;
    this.actionView = actionView;
    this.leftPanel = leftPanel;
    this.dividerView = dividerView;
    this.footerView = footerView;
    this.rightPanel = rightPanel;
    this.nameView = nameView;
    this.countView = countView;
  }

  /**
   * Type 5, the one bind() produces; the root is a BaseConstraintLayout, and getRoot() casts to
   * that class for this code.
   */
  public OverlayBinding(@NonNull BaseConstraintLayout rootView, @NonNull Guideline avatarView,
      @NonNull AppCompatImageView badgeView, @NonNull AppCompatImageView iconView,
      @NonNull BaseConstraintLayout labelView, @NonNull BaseConstraintLayout actionView,
      @NonNull BaseTextView leftPanel, @NonNull BaseTextView countView,
      @NonNull AppCompatTextView nameView, @NonNull View rightPanel, @NonNull View dividerView,
      @NonNull View footerView) {
    this.bindingType = 5;
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.badgeView = badgeView;
    this.iconView = iconView;
    this.labelView = labelView;
    this.actionView = actionView;
    this.leftPanel = leftPanel;
    this.countView = countView;
    this.nameView = nameView;
    this.rightPanel = rightPanel;
    this.dividerView = dividerView;
    this.footerView = footerView;
  }

  /**
   * Type 6 has no case in getRoot(), so it takes the default ConstraintLayout cast, which matches
   * this root parameter.
   */
  public OverlayBinding(@NonNull ConstraintLayout rootView, @NonNull BaseView avatarView,
      @NonNull AppCompatImageView badgeView, @NonNull BaseProgressBar iconView,
      @NonNull AppCompatTextView nameView, @NonNull TextView labelView,
      @NonNull AppCompatTextView countView, @NonNull AppCompatTextView dividerView,
      @NonNull AppCompatTextView footerView, @NonNull View rightPanel, @NonNull View actionView,
      @NonNull View leftPanel) {
    this.bindingType = 6;
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.badgeView = badgeView;
    this.iconView = iconView;
    this.nameView = nameView;
    this.labelView = labelView;
    this.countView = countView;
    this.dividerView = dividerView;
    this.footerView = footerView;
    this.rightPanel = rightPanel;
    this.actionView = actionView;
    this.leftPanel = leftPanel;
  }

  /**
   * Type 0 stores a whole LoadingBinding in actionView, which is why that field is an Object; a
   * Group and a RecyclerView fill iconView and leftPanel.
   */
  public OverlayBinding(@NonNull ConstraintLayout rootView, @NonNull BaseButton avatarView,
      @NonNull BaseEditText badgeView, @NonNull Group iconView, @NonNull TextView labelView,
      @NonNull LoadingBinding actionView, @NonNull RecyclerView leftPanel,
      @NonNull AppCompatTextView nameView, @NonNull AppCompatTextView countView,
      @NonNull AppCompatTextView dividerView, @NonNull AppCompatTextView footerView,
      @NonNull View rightPanel) {
    this.bindingType = 0;
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.badgeView = badgeView;
    this.iconView = iconView;
    this.labelView = labelView;
    this.actionView = actionView;
    this.leftPanel = leftPanel;
    this.nameView = nameView;
    this.countView = countView;
    this.dividerView = dividerView;
    this.footerView = footerView;
    this.rightPanel = rightPanel;
  }

  /**
   * Reads an already inflated view rather than inflating one. Each step sets id before its lookup,
   * so a break leaves id naming the absent child. Children that are only checked for presence
   * share the same chain, so any of them can fail the bind.
   */
  @NonNull
  public static OverlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Required to be present, but not kept.
      id = 2131362354;
      Guideline firstGuide = ViewBindings.findChildViewById(rootView, id);
      if (firstGuide == null) {
        break missingId;
      }

      // Required to be present, but not kept.
      id = 2131362360;
      Guideline secondGuide = ViewBindings.findChildViewById(rootView, id);
      if (secondGuide == null) {
        break missingId;
      }

      // The only Guideline that is kept; it becomes avatarView.
      id = 2131362365;
      Guideline avatarGuide = ViewBindings.findChildViewById(rootView, id);
      if (avatarGuide == null) {
        break missingId;
      }

      // Required to be present, but not kept.
      id = 2131362390;
      AppCompatImageView extraImage = ViewBindings.findChildViewById(rootView, id);
      if (extraImage == null) {
        break missingId;
      }

      id = 2131362534;
      AppCompatImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = 2131362668;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131362696;
      BaseConstraintLayout labelLayout = ViewBindings.findChildViewById(rootView, id);
      if (labelLayout == null) {
        break missingId;
      }

      // Cast only after the first seven lookups succeed, so a missing child among them is reported
      // before a wrong root type can throw ClassCastException.
      BaseConstraintLayout rootLayout = (BaseConstraintLayout) rootView;

      // Required to be present, but not kept.
      id = 2131363367;
      AppCompatTextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = 2131363457;
      BaseTextView leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      id = 2131363462;
      BaseTextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // Required to be present, but not kept.
      id = 2131363463;
      AppCompatTextView trailingText = ViewBindings.findChildViewById(rootView, id);
      if (trailingText == null) {
        break missingId;
      }

      id = 2131363577;
      AppCompatTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131363744;
      View rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }

      id = 2131363745;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = 2131363785;
      View footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      // rootLayout is passed twice, as the root and as actionView, so actionView refers to the
      // whole overlay.
      return new OverlayBinding(rootLayout, avatarGuide, badgeImage, iconImage, labelLayout,
          rootLayout, leftText, countText, nameText, rightPanel, dividerView, footerView);
    }
    // The numeric id is mapped back to its resource name so the message names the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Cases 0, 2, 3 and 4 and the default all cast to ConstraintLayout; only 1 and 5 cast to other
   * classes. A cast that does not match the stored root throws ClassCastException.
   */
  @Override
  @NonNull
  public View getRoot() {
    switch (bindingType) {
      case 0:
        return (ConstraintLayout) rootView;
      case 1:
        return (RelativeLayout) rootView;
      case 2:
        return (ConstraintLayout) rootView;
      case 3:
        return (ConstraintLayout) rootView;
      case 4:
        return (ConstraintLayout) rootView;
      case 5:
        return (BaseConstraintLayout) rootView;
      default:
        return (ConstraintLayout) rootView;
    }
  }
}

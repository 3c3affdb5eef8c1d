/*
 * Holds the views of three list-style layouts behind one ViewBinding type. Each factory inflates
 * its layout, looks up every required child by id in a fixed order, and passes the results to one
 * of two constructors along with a layout code. The list-screen factory uses the constructor that
 * takes typed views. The text-row and image-item factories reuse the general View constructor, so
 * the same field holds a different kind of view in each layout. A missing child stops the lookups
 * and raises a NullPointerException naming that id's resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.renletia.c2live.views.BaseConstraintLayout;
import co.renletia.c2live.views.BaseProgressBar;
import co.renletia.c2live.views.BasePullRefreshLayout;
import co.renletia.c2live.views.BaseTextView;
import co.renletia.c2live.views.BaseView;
import co.renletia.c2live.views.BoostSliderView;

public final class ListScreenBinding implements ViewBinding {
  // Selects which layout the fields were bound from; getRoot() casts the root by it.
  public final int bindingType;

  /**
   * Typed as ViewGroup so that both RelativeLayout and ConstraintLayout roots fit; both
   * constructors also store it in backgroundLayout, so the two fields refer to the same object.
   */
  @NonNull
  public final ViewGroup rootView;

  @NonNull
  public final View closeButton;

  /**
   * A View, not a binding: the typed constructor stores the included title bar's root here, and
   * the general constructor stores whatever view the caller passes in this slot.
   */
  @NonNull
  public final View headerBinding;

  @NonNull
  public final View contentBinding;

  @NonNull
  public final View progressBar;

  /**
   * The general constructor fills this field and listView from AppCompatTextView parameters, while
   * the typed one fills them from a BasePullRefreshLayout and a RecyclerView, so code that reads
   * them must cast according to bindingType.
   */
  @NonNull
  public final View refreshLayout;

  @NonNull
  public final View listView;

  @NonNull
  public final View titleView;

  // The sheet's full-screen background (its root): tapping it closes the menu.
  @NonNull
  public final View backgroundLayout;

  public ListScreenBinding(@NonNull ViewGroup rootView, @NonNull View closeButton,
      @NonNull View titleView, @NonNull View headerBinding, @NonNull View contentBinding,
      @NonNull View progressBar, @NonNull AppCompatTextView refreshLayout,
      @NonNull AppCompatTextView listView, int bindingType) {
    this.bindingType = bindingType;
    this.rootView = rootView;
    this.backgroundLayout = rootView;
    this.closeButton = closeButton;
    this.titleView = titleView;
    this.headerBinding = headerBinding;
    this.contentBinding = contentBinding;
    this.progressBar = progressBar;
    this.refreshLayout = refreshLayout;
    this.listView = listView;
  }

  /**
   * inflate() calls this with type 1; unlike the general constructor, it takes the title bar and
   * the loading overlay as binding objects.
   */
  public ListScreenBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton closeButton,
      @NonNull TitleBarBinding headerBinding, @NonNull LoadingBinding contentBinding,
      @NonNull BaseProgressBar progressBar, @NonNull BasePullRefreshLayout refreshLayout,
      @NonNull RecyclerView listView, @NonNull AppCompatTextView titleView, int bindingType) {
    this.bindingType = bindingType;
    this.rootView = rootView;
    this.backgroundLayout = rootView;
    this.closeButton = closeButton;
    // the included title bar and loading overlay are kept as their root views
    this.headerBinding = headerBinding.getRoot();
    this.contentBinding = contentBinding.getRoot();
    this.progressBar = progressBar;
    this.refreshLayout = refreshLayout;
    this.listView = listView;
    this.titleView = titleView;
  }

  /**
   * Inflates the list-screen layout without attaching it; when parent is given, it only supplies
   * layout parameters for the root. Every child below is required, and the first one that is
   * absent ends the block.
   */
  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    View rootView = inflater.inflate(2131558569, parent, false);
    // The root is cast before any lookup, so a layout whose root is not a ConstraintLayout fails
    // with ClassCastException instead of the missing-view error.
    ConstraintLayout rootLayout = (ConstraintLayout) rootView;
    int id;
    // id is set before each lookup, so after a break it still holds the id that was not found; the
    // code after the block turns that id into the error message.
    missingId: {
      id = 2131362386;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = 2131362693;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // The included title bar is found as a single child and then wrapped with
      // TitleBarBinding.bind; the typed constructor later keeps only its root.
      TitleBarBinding headerBinding = TitleBarBinding.bind(headerLayout);

      id = 2131362697;
      View listStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (listStatusLayout == null) {
        break missingId;
      }
      // The status child is cast to ConstraintLayout and passed as both arguments of
      // LoadingBinding.
      ConstraintLayout statusConstraintLayout = (ConstraintLayout) listStatusLayout;
      LoadingBinding contentBinding = new LoadingBinding(statusConstraintLayout,
          statusConstraintLayout);

      id = 2131362897;
      BaseProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131362938;
      BasePullRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = 2131362962;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = 2131363641;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Type 1 makes getRoot() cast the root back to ConstraintLayout, the same class as the cast
      // above.
      return new ListScreenBinding(rootLayout, closeButton, headerBinding, contentBinding,
          progressBar, refreshLayout, listView, titleView, 1);
    }
    // getResourceName turns the numeric id into its resource name for the message; it throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Binds a RelativeLayout-rooted layout of one row container and five texts through the general
   * constructor, so the field names do not describe these views: closeButton holds the container,
   * titleView holds the root itself, and headerBinding through listView hold the five texts in
   * lookup order.
   */
  @NonNull
  public static ListScreenBinding inflateTextRows(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    View rootView = inflater.inflate(2131558599, parent, false);
    int id;
    missingId: {
      id = 2131362436;
      LinearLayout rowsLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowsLayout == null) {
        break missingId;
      }
      // The cast happens only after the first lookup succeeds, so a missing row container is
      // reported before a wrong root type can throw.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = 2131363618;
      BaseTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131363619;
      BaseTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131363620;
      BaseTextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = 2131363622;
      BaseTextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = 2131363623;
      BaseTextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      // Type 3 makes getRoot() cast to RelativeLayout, which matches the cast above.
      return new ListScreenBinding(rootLayout, rowsLayout, rootLayout, firstText, secondText,
          thirdText, fourthText, fifthText, 3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Binds a ConstraintLayout-rooted item through the general constructor. closeButton, titleView
   * and headerBinding get the first three images, contentBinding gets the BaseView, progressBar
   * gets the fourth image, and refreshLayout and listView get the two texts.
   */
  @NonNull
  public static ListScreenBinding inflateImageItem(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    View rootView = inflater.inflate(2131558669, parent, false);
    int id;
    missingId: {
      id = 2131362458;
      AppCompatImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = 2131362612;
      AppCompatImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = 2131362613;
      AppCompatImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      // Required to be present, but not kept.
      id = 2131362619;
      AppCompatImageView extraImage = ViewBindings.findChildViewById(rootView, id);
      if (extraImage == null) {
        break missingId;
      }

      id = 2131362620;
      BaseView dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = 2131362661;
      AppCompatImageView fourthImage = ViewBindings.findChildViewById(rootView, id);
      if (fourthImage == null) {
        break missingId;
      }

      id = 2131363301;
      BaseTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363553;
      BaseTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Type 4 has no case of its own in getRoot(), so it falls to the default ConstraintLayout
      // cast, the same class used here.
      return new ListScreenBinding((ConstraintLayout) rootView, firstImage, secondImage,
          thirdImage, dividerView, fourthImage, titleText, subtitleText, 4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Each cast must match the class the root was built with, or a ClassCastException is thrown. The
   * factories here pass 1, 3 and 4; cases 0 and 2 apply only to roots passed to a constructor with
   * those codes.
   */
  @Override
  @NonNull
  public View getRoot() {
    switch (bindingType) {
      case 0:
        return (BoostSliderView) rootView;
      case 1:
        return (ConstraintLayout) rootView;
      case 2:
        return (BaseConstraintLayout) rootView;
      case 3:
        return (RelativeLayout) rootView;
      default:
        return (ConstraintLayout) rootView;
    }
  }
}

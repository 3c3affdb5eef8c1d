/*
 * Builds a binding for a screen made of four included panels and four plain views, with each panel
 * wrapped in its own sub-binding. bind takes the inflated root and walks it in a fixed order: it
 * finds a panel under the root, looks up that panel's children, builds its sub-binding, moves to
 * the next panel, and finally finds the four plain views. Every lookup stores its id in one shared
 * variable before searching. A failed lookup breaks out of the labeled block that owns it and
 * lands on the throw that reports that id. A binding is returned only when all lookups succeed, so
 * none of its fields is null.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.renletia.c2live.views.BaseConstraintLayout;
import co.renletia.c2live.views.BaseProgressBar;
import co.renletia.c2live.views.BaseTextView;
import co.renletia.c2live.views.CircleStrokeView;
import co.renletia.c2live.views.CircularWaveformView;
import co.renletia.c2live.views.GradientView;

import app.databinding.FragmentBinding;
import app.databinding.ChatBinding;

public final class MainPanelBinding implements ViewBinding {
  public final BaseConstraintLayout rootView;

  /**
   * Sub-binding for the third included panel, built from the panel root and ten of its children.
   */
  public final GuestOverlayViews progressPanel;

  /**
   * Sub-binding for the second included panel.
   */
  public final CircleWaveformBinding waveformPanel;

  /**
   * Sub-binding for the fourth included panel, holding an icon and a title.
   */
  public final ChatBinding toolbar;

  /**
   * Sub-binding for the first included panel.
   */
  public final FragmentBinding topBar;

  /**
   * The four plain views from here on are direct lookups under the root and are searched last in
   * bind.
   */
  public final View dividerTop;

  public final View dividerBottom;

  public final View spacerLeft;

  public final View spacerRight;

  /**
   * Parameters run topBar, waveformPanel, progressPanel, toolbar, which is the order in which bind
   * finds the panels and differs from the field order.
   */
  public MainPanelBinding(BaseConstraintLayout rootView,
      FragmentBinding topBar, CircleWaveformBinding waveformPanel,
      GuestOverlayViews progressPanel, ChatBinding toolbar,
      View dividerTop, View dividerBottom, View spacerLeft,
      View spacerRight) {
    this.rootView = rootView;
    this.progressPanel = progressPanel;
    this.waveformPanel = waveformPanel;
    this.toolbar = toolbar;
    this.topBar = topBar;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
    this.spacerLeft = spacerLeft;
    this.spacerRight = spacerRight;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  // Each included panel is bound inline; a missing child is reported against the view it was looked up in.
  public static MainPanelBinding bind(View rootView) {
    // Shared by every lookup and assigned just before each search, so when a block is left early
    // it still holds the id that was not found and the throw can name it.
    int id;
    // Lookups made directly on rootView break to this label: the four panels and the four plain
    // views.
    missingId: {
      id = 2131362719;
      // findChildViewById searches only below the given view, so each panel-level id matches
      // inside that panel alone; ids looked up in both the first and the third panel therefore
      // resolve to different views.
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // Covers the first panel's children; a miss here is reported through topBar's resources.
      missingTopBarId: {
        id = 2131361963;
        // Lookup order fixes which id is reported when several views are missing, because only the
        // first miss is ever seen.
        AppCompatImageView topBarImageOne = ViewBindings.findChildViewById(topBar, id);
        if (topBarImageOne == null) {
          break missingTopBarId;
        }

        id = 2131361964;
        AppCompatImageView topBarImageTwo = ViewBindings.findChildViewById(topBar, id);
        if (topBarImageTwo == null) {
          break missingTopBarId;
        }

        id = 2131363067;
        View topBarViewOne = ViewBindings.findChildViewById(topBar, id);
        if (topBarViewOne == null) {
          break missingTopBarId;
        }

        id = 2131363068;
        View topBarViewTwo = ViewBindings.findChildViewById(topBar, id);
        if (topBarViewTwo == null) {
          break missingTopBarId;
        }

        id = 2131363070;
        View topBarViewThree = ViewBindings.findChildViewById(topBar, id);
        if (topBarViewThree == null) {
          break missingTopBarId;
        }

        id = 2131363072;
        View topBarViewFour = ViewBindings.findChildViewById(topBar, id);
        if (topBarViewFour == null) {
          break missingTopBarId;
        }

        id = 2131363073;
        View topBarViewFive = ViewBindings.findChildViewById(topBar, id);
        if (topBarViewFive == null) {
          break missingTopBarId;
        }

        // Checked for presence only.
        id = 2131363426;
        AppCompatTextView topBarLabelOne = ViewBindings.findChildViewById(topBar, id);
        if (topBarLabelOne == null) {
          break missingTopBarId;
        }

        // Checked for presence only.
        id = 2131363427;
        AppCompatTextView topBarLabelTwo = ViewBindings.findChildViewById(topBar, id);
        if (topBarLabelTwo == null) {
          break missingTopBarId;
        }

        id = 2131363812;
        View topBarViewSix = ViewBindings.findChildViewById(topBar, id);
        if (topBarViewSix == null) {
          break missingTopBarId;
        }

        // Requires the first panel's root to be a BaseConstraintLayout, otherwise the cast throws
        // ClassCastException. The sub-binding is built before the next panel is searched, so if a
        // later lookup fails it is discarded along with the rest.
        FragmentBinding binding_topBar = new FragmentBinding((BaseConstraintLayout) topBar,
            topBarImageOne, topBarImageTwo, topBarViewOne, topBarViewTwo, topBarViewThree,
            topBarViewFour, topBarViewFive, topBarViewSix, 8);

        // Searched from rootView, so a miss breaks to the outer label rather than to the first
        // panel's block.
        id = 2131362720;
        View waveformPanel = ViewBindings.findChildViewById(rootView, id);
        if (waveformPanel == null) {
          break missingId;
        }

        // Covers the second panel's 19 lookups, every one required; 18 of the views found are
        // passed to the sub-binding.
        missingWaveformPanelId: {
          id = 2131361906;
          CircleStrokeView circleStroke = ViewBindings.findChildViewById(waveformPanel, id);
          if (circleStroke == null) {
            break missingWaveformPanelId;
          }

          id = 2131361965;
          AppCompatImageView iconOne = ViewBindings.findChildViewById(waveformPanel, id);
          if (iconOne == null) {
            break missingWaveformPanelId;
          }

          id = 2131361966;
          AppCompatImageView iconTwo = ViewBindings.findChildViewById(waveformPanel, id);
          if (iconTwo == null) {
            break missingWaveformPanelId;
          }

          id = 2131361967;
          AppCompatImageView iconThree = ViewBindings.findChildViewById(waveformPanel, id);
          if (iconThree == null) {
            break missingWaveformPanelId;
          }

          id = 2131361968;
          AppCompatImageView iconFour = ViewBindings.findChildViewById(waveformPanel, id);
          if (iconFour == null) {
            break missingWaveformPanelId;
          }

          id = 2131362088;
          FrameLayout frameContainer = ViewBindings.findChildViewById(waveformPanel, id);
          if (frameContainer == null) {
            break missingWaveformPanelId;
          }

          // Checked for presence only.
          id = 2131362511;
          AppCompatImageView iconFive = ViewBindings.findChildViewById(waveformPanel, id);
          if (iconFive == null) {
            break missingWaveformPanelId;
          }

          id = 2131362533;
          AppCompatImageView imageLeft = ViewBindings.findChildViewById(waveformPanel, id);
          if (imageLeft == null) {
            break missingWaveformPanelId;
          }

          id = 2131362562;
          AppCompatImageView imageRight = ViewBindings.findChildViewById(waveformPanel, id);
          if (imageRight == null) {
            break missingWaveformPanelId;
          }

          id = 2131362686;
          BaseConstraintLayout innerLayout = ViewBindings.findChildViewById(waveformPanel, id);
          if (innerLayout == null) {
            break missingWaveformPanelId;
          }

          id = 2131363062;
          View ringTop = ViewBindings.findChildViewById(waveformPanel, id);
          if (ringTop == null) {
            break missingWaveformPanelId;
          }

          id = 2131363063;
          View ringMiddle = ViewBindings.findChildViewById(waveformPanel, id);
          if (ringMiddle == null) {
            break missingWaveformPanelId;
          }

          id = 2131363064;
          View ringBottom = ViewBindings.findChildViewById(waveformPanel, id);
          if (ringBottom == null) {
            break missingWaveformPanelId;
          }

          id = 2131363074;
          View ringFooter = ViewBindings.findChildViewById(waveformPanel, id);
          if (ringFooter == null) {
            break missingWaveformPanelId;
          }

          id = 2131363398;
          AppCompatTextView labelOne = ViewBindings.findChildViewById(waveformPanel, id);
          if (labelOne == null) {
            break missingWaveformPanelId;
          }

          id = 2131363428;
          AppCompatTextView labelTwo = ViewBindings.findChildViewById(waveformPanel, id);
          if (labelTwo == null) {
            break missingWaveformPanelId;
          }

          id = 2131363805;
          GradientView gradientTop = ViewBindings.findChildViewById(waveformPanel, id);
          if (gradientTop == null) {
            break missingWaveformPanelId;
          }

          id = 2131363806;
          GradientView gradientBottom = ViewBindings.findChildViewById(waveformPanel, id);
          if (gradientBottom == null) {
            break missingWaveformPanelId;
          }

          id = 2131363913;
          CircularWaveformView waveform = ViewBindings.findChildViewById(waveformPanel, id);
          if (waveform == null) {
            break missingWaveformPanelId;
          }

          // Arguments follow CircleWaveformBinding's parameter order, not its field order; the
          // panel root needs the same BaseConstraintLayout cast as the first panel.
          CircleWaveformBinding binding_waveformPanel = new CircleWaveformBinding(
              (BaseConstraintLayout) waveformPanel, circleStroke, iconOne, iconTwo, iconThree,
              iconFour, frameContainer, imageLeft, imageRight, innerLayout, ringTop, ringMiddle,
              ringBottom, ringFooter, labelOne, labelTwo, gradientTop, gradientBottom, waveform);

          // Third panel, again searched from the root.
          id = 2131362721;
          View progressPanel = ViewBindings.findChildViewById(rootView, id);
          if (progressPanel == null) {
            break missingId;
          }

          // Covers the third panel's eleven lookups; a miss is reported through progressPanel's
          // resources.
          missingProgressPanelId: {
            // Checked for presence only.
            id = 2131362013;
            ConstraintLayout progressContainer = ViewBindings.findChildViewById(progressPanel, id);
            if (progressContainer == null) {
              break missingProgressPanelId;
            }

            id = 2131362563;
            AppCompatImageView progressIcon = ViewBindings.findChildViewById(progressPanel, id);
            if (progressIcon == null) {
              break missingProgressPanelId;
            }

            id = 2131362894;
            BaseProgressBar progressBar = ViewBindings.findChildViewById(progressPanel, id);
            if (progressBar == null) {
              break missingProgressPanelId;
            }

            id = 2131363068;
            View progressViewOne = ViewBindings.findChildViewById(progressPanel, id);
            if (progressViewOne == null) {
              break missingProgressPanelId;
            }

            id = 2131363069;
            View progressViewTwo = ViewBindings.findChildViewById(progressPanel, id);
            if (progressViewTwo == null) {
              break missingProgressPanelId;
            }

            id = 2131363429;
            AppCompatTextView progressLabelOne = ViewBindings.findChildViewById(progressPanel, id);
            if (progressLabelOne == null) {
              break missingProgressPanelId;
            }

            id = 2131363430;
            AppCompatTextView progressLabelTwo = ViewBindings.findChildViewById(progressPanel, id);
            if (progressLabelTwo == null) {
              break missingProgressPanelId;
            }

            id = 2131363431;
            AppCompatTextView progressLabelThree = ViewBindings.findChildViewById(progressPanel, id);
            if (progressLabelThree == null) {
              break missingProgressPanelId;
            }

            id = 2131363432;
            AppCompatTextView progressLabelFour = ViewBindings.findChildViewById(progressPanel, id);
            if (progressLabelFour == null) {
              break missingProgressPanelId;
            }

            id = 2131363812;
            View progressViewThree = ViewBindings.findChildViewById(progressPanel, id);
            if (progressViewThree == null) {
              break missingProgressPanelId;
            }

            id = 2131363813;
            View progressViewFour = ViewBindings.findChildViewById(progressPanel, id);
            if (progressViewFour == null) {
              break missingProgressPanelId;
            }

            // Built from the panel root and ten of the eleven children found, passed in the order
            // GuestOverlayViews takes them.
            GuestOverlayViews binding_progressPanel = new GuestOverlayViews(
                (BaseConstraintLayout) progressPanel, progressIcon, progressBar, progressViewOne,
                progressViewTwo, progressLabelOne, progressLabelTwo, progressLabelThree,
                progressLabelFour, progressViewThree, progressViewFour);

            // Fourth panel, searched from the root like the others.
            id = 2131362722;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
              break missingId;
            }

            missingToolbarId: {
              id = 2131362568;
              AppCompatImageView toolbarIcon = ViewBindings.findChildViewById(toolbar, id);
              if (toolbarIcon == null) {
                break missingToolbarId;
              }

              id = 2131363434;
              BaseTextView toolbarTitle = ViewBindings.findChildViewById(toolbar, id);
              if (toolbarTitle == null) {
                break missingToolbarId;
              }

              // The same BaseConstraintLayout cast requirement applies as for the other panels.
              ChatBinding binding_toolbar = new ChatBinding((BaseConstraintLayout) toolbar, 13,
                  toolbarIcon, toolbarTitle);

              // The plain views are searched last, directly under the root; any miss breaks to the
              // outer label, so all four panel bindings already built are dropped.
              id = 2131363808;
              View dividerTop = ViewBindings.findChildViewById(rootView, id);
              if (dividerTop == null) {
                break missingId;
              }

              id = 2131363811;
              View dividerBottom = ViewBindings.findChildViewById(rootView, id);
              if (dividerBottom == null) {
                break missingId;
              }

              id = 2131363814;
              View spacerLeft = ViewBindings.findChildViewById(rootView, id);
              if (spacerLeft == null) {
                break missingId;
              }

              id = 2131363815;
              View spacerRight = ViewBindings.findChildViewById(rootView, id);
              if (spacerRight == null) {
                break missingId;
              }

              // Reached only after every lookup in all five blocks has found its view.
              return new MainPanelBinding((BaseConstraintLayout) rootView, binding_topBar,
                  binding_waveformPanel, binding_progressPanel, binding_toolbar, dividerTop,
                  dividerBottom, spacerLeft, spacerRight);
            }
            // Each throw ends bind, so a failure reaches exactly one of these five handlers;
            // getResourceName turns the stored numeric id into its full resource name for the
            // message.
            String missingId = toolbar.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
          }
          // Reached when any of the third panel's eleven lookups misses; the message resolves the
          // id through that panel's resources.
          String missingId = progressPanel.getResources().getResourceName(id);
          throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Reached when one of the second panel's 19 children is missing.
        String missingId = waveformPanel.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
      // Reached when one of the first panel's ten children is missing.
      String missingId = topBar.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Handles lookups made on rootView itself. All handlers throw NullPointerException with the
    // same prefix, so only the resource name in the message tells which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

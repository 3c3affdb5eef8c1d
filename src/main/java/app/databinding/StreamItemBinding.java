/*
 * Gives one typed holder for the children of six related item layouts. Each constructor takes
 * sixteen arguments, sets its own kind and maps the arguments onto the same general fields, so
 * what a field holds depends on the variant. inflate inflates one layout, checks sixteen required
 * children in turn by resource ID and builds a kind 2 instance, throwing with the resource name of
 * the first child not found. getRoot casts rootLayout to FrameLayout for kind 0 and to
 * ConstraintLayout for every other kind. Fields typed Object can hold nested bindings or helper
 * layouts rather than views, so read kind before casting them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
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
import co.renletia.c2live.views.GradientView;
import co.renletia.c2live.views.StreamArrowBorderView;

import com.google.android.material.chip.Chip;

/**
 * Instances cannot change once built: all fields are final and are assigned only in the
 * constructors.
 */
public final class StreamItemBinding implements ViewBinding {
    /**
     * Holds an ImageButton in kinds 0 and 1, a BaseProgressBar in kind 5 and a whole nested
     * StreamItemBinding in kind 4, hence the Object type.
     */
    @NonNull
    public final Object actionButton;
    @NonNull
    public final View avatarView;
    @NonNull
    public final View badgeView;
    @NonNull
    public final View bottomView;
    /**
     * In the kind 2 instance built by inflate this is the same object as rootLayout, because
     * inflate passes the root into this slot too.
     */
    @NonNull
    public final View countText;
    // Which layout variant this binding was created for; decides the root's type.
    public final int kind;
    /**
     * Holds a BaseProgressBar only in kinds 1 and 2; kinds 0 and 5 put a text view here, kind 3 a
     * BaseView and kind 4 a StreamArrowBorderView.
     */
    @NonNull
    public final View progressBar;
    @NonNull
    public final View timeText;
    /**
     * Kinds 0 and 1 store an IncludedLayout here, kind 4 a Chip and kind 5 a BaseProgressBar.
     */
    @NonNull
    public final Object statusIcon;
    /**
     * Holds a BaseEditText only in kind 1; kind 0 stores a BaseButton, kind 4 a NestedLayout and
     * kinds 2, 3 and 5 a view.
     */
    @NonNull
    public final Object nameInput;
    @NonNull
    public final View subtitleText;
    @NonNull
    public final View dividerView;
    @NonNull
    public final View footerView;
    @NonNull
    public final View gradientView;
    @NonNull
    public final View titleText;
    /**
     * Kinds 0 and 1 store a LoadingBinding here, which is not a view; kind 5 stores a BaseTextView
     * and kind 4 a Chip.
     */
    @NonNull
    public final Object statusBadge;
    /**
     * A FrameLayout for kind 0 and a ConstraintLayout for every other kind; getRoot relies on that
     * pairing when it casts.
     */
    @NonNull
    public final ViewGroup rootLayout;

    /**
     * Six BaseViews at the end fill progressBar, countText, badgeView, gradientView, footerView
     * and dividerView in that order. Here titleText holds an image view and subtitleText a
     * ConstraintLayout.
     */
    public StreamItemBinding(@NonNull ConstraintLayout constraintLayout, @NonNull AppCompatImageView appCompatImageView, @NonNull BaseView baseView, @NonNull AppCompatImageView appCompatImageView2, @NonNull AppCompatImageView appCompatImageView3, @NonNull AppCompatImageView appCompatImageView4, @NonNull AppCompatImageView appCompatImageView5, @NonNull AppCompatImageView appCompatImageView6, @NonNull ConstraintLayout constraintLayout2, @NonNull BaseTextView baseTextView, @NonNull BaseView baseView2, @NonNull BaseView baseView3, @NonNull BaseView baseView4, @NonNull BaseView baseView5, @NonNull BaseView baseView6, @NonNull BaseView baseView7) {
        this.kind = 3;
        this.rootLayout = constraintLayout;
        this.avatarView = appCompatImageView;
        this.bottomView = baseView;
        this.nameInput = appCompatImageView2;
        this.actionButton = appCompatImageView3;
        this.statusIcon = appCompatImageView4;
        this.statusBadge = appCompatImageView5;
        this.titleText = appCompatImageView6;
        this.subtitleText = constraintLayout2;
        this.timeText = baseTextView;
        this.progressBar = baseView2;
        this.countText = baseView3;
        this.badgeView = baseView4;
        this.gradientView = baseView5;
        this.footerView = baseView6;
        this.dividerView = baseView7;
    }

    /**
     * Built by inflate. Java tells this overload from kind 3 by the second argument: a BaseView
     * here, an image view there. The second ConstraintLayout argument becomes countText, and
     * inflate passes the root itself in that place.
     */
    public StreamItemBinding(@NonNull ConstraintLayout constraintLayout, @NonNull BaseView baseView, @NonNull AppCompatImageView appCompatImageView, @NonNull AppCompatImageView appCompatImageView2, @NonNull AppCompatImageView appCompatImageView3, @NonNull AppCompatImageView appCompatImageView4, @NonNull AppCompatImageView appCompatImageView5, @NonNull BaseProgressBar baseProgressBar, @NonNull ConstraintLayout constraintLayout2, @NonNull View view, @NonNull AppCompatTextView appCompatTextView, @NonNull AppCompatTextView appCompatTextView2, @NonNull AppCompatTextView appCompatTextView3, @NonNull View view2, @NonNull GradientView gradientView, @NonNull View view3) {
        this.kind = 2;
        this.rootLayout = constraintLayout;
        this.bottomView = baseView;
        this.avatarView = appCompatImageView;
        this.nameInput = appCompatImageView2;
        this.actionButton = appCompatImageView3;
        this.statusIcon = appCompatImageView4;
        this.statusBadge = appCompatImageView5;
        this.progressBar = baseProgressBar;
        this.countText = constraintLayout2;
        this.dividerView = view;
        this.titleText = appCompatTextView;
        this.subtitleText = appCompatTextView2;
        this.timeText = appCompatTextView3;
        this.badgeView = view2;
        this.gradientView = gradientView;
        this.footerView = view3;
    }

    /**
     * Mixes an edit field, nested IncludedLayout and LoadingBinding objects and a RecyclerView;
     * the RecyclerView ends in footerView and the BubbleTextView in badgeView.
     */
    public StreamItemBinding(@NonNull ConstraintLayout constraintLayout, @NonNull BaseEditText baseEditText, @NonNull ImageButton imageButton, @NonNull AppCompatImageView appCompatImageView, @NonNull AppCompatImageView appCompatImageView2, @NonNull AppCompatImageView appCompatImageView3, @NonNull IncludedLayout includedLayout, @NonNull LoadingBinding giftPositionListener2, @NonNull BaseProgressBar baseProgressBar, @NonNull RecyclerView recyclerView, @NonNull View view, @NonNull TextView textView, @NonNull AppCompatTextView appCompatTextView, @NonNull BubbleTextView bubbleTextView, @NonNull TextView textView2, @NonNull View view2) {
        this.kind = 1;
        this.rootLayout = constraintLayout;
        this.nameInput = baseEditText;
        this.actionButton = imageButton;
        this.avatarView = appCompatImageView;
        this.subtitleText = appCompatImageView2;
        this.timeText = appCompatImageView3;
        this.statusIcon = includedLayout;
        this.statusBadge = giftPositionListener2;
        this.progressBar = baseProgressBar;
        this.footerView = recyclerView;
        this.dividerView = view;
        this.countText = textView;
        this.titleText = appCompatTextView;
        this.badgeView = bubbleTextView;
        this.gradientView = textView2;
        this.bottomView = view2;
    }

    /**
     * The two progress bars land in the Object fields actionButton and statusIcon, so code that
     * reads those fields for kind 5 must cast them to BaseProgressBar.
     */
    public StreamItemBinding(@NonNull ConstraintLayout constraintLayout, @NonNull BaseView baseView, @NonNull BaseView baseView2, @NonNull AppCompatImageView appCompatImageView, @NonNull BaseProgressBar baseProgressBar, @NonNull BaseProgressBar baseProgressBar2, @NonNull AppCompatTextView appCompatTextView, @NonNull AppCompatTextView appCompatTextView2, @NonNull BaseTextView baseTextView, @NonNull TextView textView, @NonNull AppCompatTextView appCompatTextView3, @NonNull AppCompatTextView appCompatTextView4, @NonNull AppCompatTextView appCompatTextView5, @NonNull TextView textView2, @NonNull View view, @NonNull View view2) {
        this.kind = 5;
        this.rootLayout = constraintLayout;
        this.bottomView = baseView;
        this.nameInput = baseView2;
        this.avatarView = appCompatImageView;
        this.actionButton = baseProgressBar;
        this.statusIcon = baseProgressBar2;
        this.titleText = appCompatTextView;
        this.subtitleText = appCompatTextView2;
        this.statusBadge = baseTextView;
        this.badgeView = textView;
        this.timeText = appCompatTextView3;
        this.progressBar = appCompatTextView4;
        this.countText = appCompatTextView5;
        this.gradientView = textView2;
        this.dividerView = view;
        this.footerView = view2;
    }

    /**
     * Takes another StreamItemBinding and stores it in actionButton, so one instance can contain a
     * nested one. The three StreamArrowBorderViews go to progressBar, badgeView and footerView.
     */
    public StreamItemBinding(@NonNull ConstraintLayout constraintLayout, @NonNull NestedLayout nestedLayout, @NonNull StreamItemBinding streamItemBinding, @NonNull Chip chip, @NonNull Chip chip2, @NonNull Chip chip3, @NonNull ConstraintLayout elementView, @NonNull View view, @NonNull View view2, @NonNull View view3, @NonNull BaseView view4, @NonNull StreamArrowBorderView streamArrowBorderView, @NonNull BaseView view5, @NonNull StreamArrowBorderView streamArrowBorderView2, @NonNull BaseView view6, @NonNull StreamArrowBorderView streamArrowBorderView3) {
        this.kind = 4;
        this.rootLayout = constraintLayout;
        this.nameInput = nestedLayout;
        this.actionButton = streamItemBinding;
        this.avatarView = chip;
        this.statusIcon = chip2;
        this.statusBadge = chip3;
        this.titleText = elementView;
        this.dividerView = view;
        this.subtitleText = view2;
        this.timeText = view3;
        this.bottomView = view4;
        this.progressBar = streamArrowBorderView;
        this.countText = view5;
        this.badgeView = streamArrowBorderView2;
        this.gradientView = view6;
        this.footerView = streamArrowBorderView3;
    }

    /**
     * The only variant with a FrameLayout root, which is why getRoot treats kind 0 on its own. The
     * BaseButton parameter named appCompatImageView goes to nameInput.
     */
    public StreamItemBinding(@NonNull FrameLayout frameLayout, @NonNull BaseButton appCompatImageView, @NonNull ImageButton view, @NonNull AppCompatImageView errorView, @NonNull IncludedLayout includedLayout, @NonNull LoadingBinding giftPositionListener2, @NonNull AppCompatTextView alertView, @NonNull RecyclerView appCompatTextView, @NonNull AppCompatTextView button, @NonNull AppCompatTextView closeButton, @NonNull AppCompatTextView acceptButton, @NonNull AppCompatTextView iconView, @NonNull AppCompatTextView textView, @NonNull AppCompatTextView labelView, @NonNull View view2, @NonNull BaseView mainView) {
        this.kind = 0;
        this.rootLayout = frameLayout;
        this.nameInput = appCompatImageView;
        this.actionButton = view;
        this.avatarView = errorView;
        this.statusIcon = includedLayout;
        this.statusBadge = giftPositionListener2;
        this.titleText = alertView;
        this.footerView = appCompatTextView;
        this.subtitleText = button;
        this.timeText = closeButton;
        this.progressBar = acceptButton;
        this.countText = iconView;
        this.badgeView = textView;
        this.gradientView = labelView;
        this.dividerView = view2;
        this.bottomView = mainView;
    }

    // Throws if any required child view is missing from the inflated layout.
    @NonNull
    public static StreamItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup) {
        // attachToRoot is false, so the inflated view is not added to viewGroup; a null viewGroup
        // is accepted, as the annotation shows.
        View view = layoutInflater.inflate(2131558555, viewGroup, false);
        // n holds the ID of the lookup in progress and is updated before each step, so the error
        // after the nested ifs names the first child that was not found.
        int n = 2131361899;
        // Presence-only check: the Barrier must exist but is not stored. The BaseConstraintLayout
        // check further down works the same way.
        if ((Barrier) ViewBindings.findChildViewById(view, 2131361899) != null) {
            n = 2131361959;
            BaseView baseView = (BaseView) ViewBindings.findChildViewById(view, 2131361959);
            if (baseView != null) {
                n = 2131361976;
                AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, 2131361976);
                if (appCompatImageView != null) {
                    n = 2131362067;
                    if ((BaseConstraintLayout) ViewBindings.findChildViewById(view, 2131362067) != null) {
                        n = 2131362457;
                        AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, 2131362457);
                        if (appCompatImageView2 != null) {
                            n = 2131362592;
                            AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewBindings.findChildViewById(view, 2131362592);
                            if (appCompatImageView3 != null) {
                                n = 2131362612;
                                AppCompatImageView appCompatImageView4 = (AppCompatImageView) ViewBindings.findChildViewById(view, 2131362612);
                                if (appCompatImageView4 != null) {
                                    n = 2131362663;
                                    AppCompatImageView appCompatImageView5 = (AppCompatImageView) ViewBindings.findChildViewById(view, 2131362663);
                                    if (appCompatImageView5 != null) {
                                        n = 2131362886;
                                        BaseProgressBar baseProgressBar = (BaseProgressBar) ViewBindings.findChildViewById(view, 2131362886);
                                        if (baseProgressBar != null) {
                                            // The root is cast only after nine child checks; a
                                            // root of another type throws ClassCastException
                                            // rather than the missing-view error.
                                            ConstraintLayout constraintLayout = (ConstraintLayout) view;
                                            n = 2131363052;
                                            View view1 = ViewBindings.findChildViewById(view, 2131363052);
                                            if (view1 != null) {
                                                n = 2131363378;
                                                AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, 2131363378);
                                                if (appCompatTextView != null) {
                                                    n = 2131363553;
                                                    AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, 2131363553);
                                                    if (appCompatTextView2 != null) {
                                                        n = 2131363561;
                                                        AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(view, 2131363561);
                                                        if (appCompatTextView3 != null) {
                                                            n = 2131363733;
                                                            View view2 = ViewBindings.findChildViewById(view, 2131363733);
                                                            if (view2 != null) {
                                                                n = 2131363742;
                                                                GradientView gradientView = (GradientView) ViewBindings.findChildViewById(view, 2131363742);
                                                                if (gradientView != null) {
                                                                    n = 2131363845;
                                                                    View view3 = ViewBindings.findChildViewById(view, 2131363845);
                                                                    if (view3 != null) {
                                                                        // All sixteen lookups passed. Fourteen stored
                                                                        // children plus the root, passed twice as rootLayout
                                                                        // and as countText, make up the sixteen kind 2
                                                                        // arguments.
                                                                        return new StreamItemBinding(constraintLayout, baseView, appCompatImageView, appCompatImageView2, appCompatImageView3, appCompatImageView4, appCompatImageView5, baseProgressBar, constraintLayout, view1, appCompatTextView, appCompatTextView2, appCompatTextView3, view2, gradientView, view3);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the failing ID into its resource name for the message; an ID not
        // found in the resources makes this call throw Resources.NotFoundException instead.
        String resourceName = view.getResources().getResourceName(n);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    @Override
    public final View getRoot() {
        // Only kind 0 casts to FrameLayout; kinds 1 to 5 and any other value cast to
        // ConstraintLayout, so a kind whose root type does not match throws ClassCastException
        // here.
        switch (this.kind) {
            case 0:
                return (FrameLayout) this.rootLayout;
            case 1:
                return (ConstraintLayout) this.rootLayout;
            case 2:
                return (ConstraintLayout) this.rootLayout;
            case 3:
                return (ConstraintLayout) this.rootLayout;
            case 4:
                return (ConstraintLayout) this.rootLayout;
            default:
                return (ConstraintLayout) this.rootLayout;
        }
    }
}

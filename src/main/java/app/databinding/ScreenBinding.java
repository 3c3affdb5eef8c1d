/*
 * Gives typed access to the children of several different screen layouts through one class. Each
 * constructor sets kind to its own number and spreads its arguments over the same general fields,
 * so what a field really holds depends on which constructor built the instance. The static bind
 * and inflate methods look up required children by resource ID in a fixed order. They stop at the
 * first child that is absent and report its resource name in an exception; on success bind builds
 * a kind 7 instance and inflate builds a kind 3 instance. getRoot switches on kind to cast
 * rootLayout back to that variant's layout type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.renletia.c2live.views.BaseButton;
import co.renletia.c2live.views.BaseConstraintLayout;
import co.renletia.c2live.views.BaseProgressBar;
import co.renletia.c2live.views.BasePullRefreshLayout;
import co.renletia.c2live.views.BaseTextView;
import co.renletia.c2live.views.BaseView;

import com.google.android.material.imageview.ShapeableImageView;

import app.databinding.ActivitySupportPrivacyCodeBinding;

/**
 * Instances cannot change once built: every field is final and only the constructors assign them.
 */
public final class ScreenBinding implements ViewBinding {
    /**
     * Holds a different view type per variant: an ImageButton for kinds 0, 1 and 7, a BaseView for
     * kind 2, a LinearLayout for kind 3, an image view for kind 4 and a BaseButton for kinds 5 and
     * 6, so cast it only after checking kind.
     */
    @NonNull
    public final View button;
    @NonNull
    public final View detailView;
    /**
     * Typed Object because it is not always a view: kind 7 stores a nested
     * ActivitySupportPrivacyCodeBinding here, while kind 1 holds a BaseButton and kind 3 an
     * AppCompatTextView.
     */
    @NonNull
    public final Object firstIcon;
    /**
     * In kind 1 this holds a LoadingBinding rather than a view, which is why the field is typed
     * Object; kind 7 puts an AppCompatTextView here.
     */
    @NonNull
    public final Object footerView;
    // Which layout variant this binding was created for; decides the root's type.
    public final int kind;
    /**
     * Kind 2 stores a LoadingBinding here and kind 7 a nested ActivitySupportPrivacyCodeBinding,
     * so a cast to a view type fails for those kinds.
     */
    @NonNull
    public final Object labelView;
    /**
     * In the kind 3 instance built by inflate this is the same object as rootLayout, because
     * inflate passes the root as both arguments; kind 2 stores an IncludedLayout here.
     */
    @NonNull
    public final Object iconView;
    /**
     * Not always a text view: kind 4 stores a BaseView here and kind 6 a BaseProgressBar.
     */
    @NonNull
    public final View titleView;
    /**
     * Declared as ViewGroup so one field can hold the ConstraintLayout, BaseConstraintLayout and
     * RelativeLayout roots of the different variants; getRoot narrows it again by kind.
     */
    @NonNull
    public final ViewGroup rootLayout;
    @NonNull
    public final View subtitleView;
    /**
     * Kind 2 stores a BasePullRefreshLayout here, kind 4 a ConstraintLayout and kind 7 a nested
     * binding.
     */
    @NonNull
    public final Object secondIcon;
    /**
     * Ranges from an IncludedLayout (kind 1) and a RecyclerView (kind 2) to a BaseProgressBar
     * (kind 5) and a BaseButton (kind 7).
     */
    @NonNull
    public final Object thirdIcon;

    /**
     * Parameter names don't show where an argument ends up, so follow the assignments: for
     * example, errorTextView2 lands in titleView and progressView in detailView.
     */
    public ScreenBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageButton imageButton, @NonNull AppCompatImageView error, @NonNull TextView errorTextView, @NonNull AppCompatTextView errorTextView2, @NonNull TextView view, @NonNull TextView textView, @NonNull TextView textView2, @NonNull View view2, @NonNull View view3, @NonNull View progressView) {
        this.kind = 0;
        this.rootLayout = constraintLayout;
        this.button = imageButton;
        this.iconView = error;
        this.labelView = errorTextView;
        this.titleView = errorTextView2;
        this.firstIcon = view;
        this.secondIcon = textView;
        this.thirdIcon = textView2;
        this.footerView = view2;
        this.subtitleView = view3;
        this.detailView = progressView;
    }

    /**
     * Argument order differs from field order: the third argument, an ImageButton, becomes button,
     * while the two BaseButtons before it fill firstIcon and secondIcon.
     */
    public ScreenBinding(@NonNull ConstraintLayout constraintLayout, @NonNull BaseButton baseButton, @NonNull BaseButton baseButton2, @NonNull ImageButton imageButton, @NonNull AppCompatImageView appCompatImageView, @NonNull IncludedLayout includedLayout, @NonNull LoadingBinding giftPositionListener2, @NonNull BaseProgressBar baseProgressBar, @NonNull TextView textView, @NonNull AppCompatTextView appCompatTextView, @NonNull BaseTextView baseTextView) {
        this.kind = 1;
        this.rootLayout = constraintLayout;
        this.firstIcon = baseButton;
        this.secondIcon = baseButton2;
        this.button = imageButton;
        this.iconView = appCompatImageView;
        this.thirdIcon = includedLayout;
        this.footerView = giftPositionListener2;
        this.subtitleView = baseProgressBar;
        this.labelView = textView;
        this.titleView = appCompatTextView;
        this.detailView = baseTextView;
    }

    /**
     * The four image views after the root are stored out of order: the second becomes button and
     * the first iconView. Swapping the first two arguments would swap those fields without any
     * error.
     */
    public ScreenBinding(@NonNull ConstraintLayout constraintLayout, @NonNull AppCompatImageView appCompatImageView, @NonNull AppCompatImageView appCompatImageView2, @NonNull AppCompatImageView appCompatImageView3, @NonNull AppCompatImageView appCompatImageView4, @NonNull ConstraintLayout constraintLayout2, @NonNull BaseTextView baseTextView, @NonNull BaseView baseView, @NonNull BaseView baseView2, @NonNull BaseView baseView3, @NonNull BaseView baseView4) {
        this.kind = 4;
        this.rootLayout = constraintLayout;
        this.iconView = appCompatImageView;
        this.button = appCompatImageView2;
        this.labelView = appCompatImageView3;
        this.firstIcon = appCompatImageView4;
        this.secondIcon = constraintLayout2;
        this.thirdIcon = baseTextView;
        this.titleView = baseView;
        this.footerView = baseView2;
        this.subtitleView = baseView3;
        this.detailView = baseView4;
    }

    /**
     * The only variant whose root is a BaseConstraintLayout, which is why getRoot casts kind 2
     * differently. The parameter named button is the RecyclerView and ends in thirdIcon, while the
     * one named errorTextView becomes button.
     */
    public ScreenBinding(@NonNull BaseConstraintLayout baseConstraintLayout, @NonNull BaseView errorTextView, @NonNull View view, @NonNull IncludedLayout includedLayout, @NonNull LoadingBinding giftPositionListener2, @NonNull BaseProgressBar alertView, @NonNull BasePullRefreshLayout appCompatTextView, @NonNull RecyclerView button, @NonNull View iconView, @NonNull BaseTextView labelView, @NonNull AppCompatTextView textView) {
        this.kind = 2;
        this.rootLayout = baseConstraintLayout;
        this.button = errorTextView;
        this.footerView = view;
        this.iconView = includedLayout;
        this.labelView = giftPositionListener2;
        this.firstIcon = alertView;
        this.secondIcon = appCompatTextView;
        this.thirdIcon = button;
        this.subtitleView = iconView;
        this.detailView = labelView;
        this.titleView = textView;
    }

    /**
     * Built by inflate, which passes one RelativeLayout as both the root and iconView. All eight
     * text-view parameters share the type AppCompatTextView, so only their position decides which
     * field each fills: titleView2 goes to footerView and labelView2 to subtitleView.
     */
    public ScreenBinding(@NonNull RelativeLayout relativeLayout, @NonNull LinearLayout button, @NonNull RelativeLayout iconView, @NonNull AppCompatTextView titleView, @NonNull AppCompatTextView labelView, @NonNull AppCompatTextView firstIcon, @NonNull AppCompatTextView secondIcon, @NonNull AppCompatTextView thirdIcon, @NonNull AppCompatTextView titleView2, @NonNull AppCompatTextView labelView2, @NonNull AppCompatTextView detailView) {
        this.kind = 3;
        this.rootLayout = relativeLayout;
        this.button = button;
        this.iconView = iconView;
        this.titleView = titleView;
        this.labelView = labelView;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.footerView = titleView2;
        this.subtitleView = labelView2;
        this.detailView = detailView;
    }

    /**
     * Java chooses between this overload and the kind 6 one purely by argument types. Four image
     * views followed by a progress bar in seventh place select kind 5; a fifth image view there
     * selects kind 6.
     */
    public ScreenBinding(@NonNull ConstraintLayout constraintLayout, @NonNull BaseButton baseButton, @NonNull AppCompatImageView appCompatImageView, @NonNull AppCompatImageView appCompatImageView2, @NonNull AppCompatImageView appCompatImageView3, @NonNull AppCompatImageView appCompatImageView4, @NonNull BaseProgressBar baseProgressBar, @NonNull BaseTextView baseTextView, @NonNull AppCompatTextView appCompatTextView, @NonNull BaseView baseView, @NonNull View view) {
        this.kind = 5;
        this.rootLayout = constraintLayout;
        this.button = baseButton;
        this.iconView = appCompatImageView;
        this.labelView = appCompatImageView2;
        this.firstIcon = appCompatImageView3;
        this.secondIcon = appCompatImageView4;
        this.thirdIcon = baseProgressBar;
        this.subtitleView = baseTextView;
        this.titleView = appCompatTextView;
        this.detailView = baseView;
        this.footerView = view;
    }

    /**
     * The progress bar lands in titleView here, whereas kind 5 stores its progress bar in
     * thirdIcon.
     */
    public ScreenBinding(@NonNull ConstraintLayout constraintLayout, @NonNull BaseButton baseButton, @NonNull AppCompatImageView appCompatImageView, @NonNull AppCompatImageView appCompatImageView2, @NonNull AppCompatImageView appCompatImageView3, @NonNull AppCompatImageView appCompatImageView4, @NonNull AppCompatImageView appCompatImageView5, @NonNull BaseProgressBar baseProgressBar, @NonNull BaseTextView baseTextView, @NonNull BaseTextView baseTextView2, @NonNull View view) {
        this.kind = 6;
        this.rootLayout = constraintLayout;
        this.button = baseButton;
        this.iconView = appCompatImageView;
        this.labelView = appCompatImageView2;
        this.firstIcon = appCompatImageView3;
        this.secondIcon = appCompatImageView4;
        this.thirdIcon = appCompatImageView5;
        this.titleView = baseProgressBar;
        this.subtitleView = baseTextView;
        this.detailView = baseTextView2;
        this.footerView = view;
    }

    /**
     * Used by bind. The three nested bindings go to labelView, firstIcon and secondIcon in
     * argument order. getRoot has no case 7, so these instances take its default branch, which
     * casts to ConstraintLayout, matching this root.
     */
    public ScreenBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageButton imageButton, @NonNull AppCompatImageView error, @NonNull ActivitySupportPrivacyCodeBinding textView, @NonNull ActivitySupportPrivacyCodeBinding alertView, @NonNull ActivitySupportPrivacyCodeBinding appCompatTextView, @NonNull AppCompatTextView button, @NonNull BaseButton iconView, @NonNull AppCompatTextView labelView, @NonNull AppCompatImageView titleView, @NonNull ShapeableImageView footerView) {
        this.kind = 7;
        this.rootLayout = constraintLayout;
        this.button = imageButton;
        this.iconView = error;
        this.labelView = textView;
        this.firstIcon = alertView;
        this.secondIcon = appCompatTextView;
        this.titleView = button;
        this.thirdIcon = iconView;
        this.footerView = labelView;
        this.subtitleView = titleView;
        this.detailView = footerView;
    }

    // Throws if any required child view is missing from the given root.
    @NonNull
    public static ScreenBinding bind(@NonNull View view) {
        // n always holds the ID of the lookup in progress; each step reassigns it just before its
        // lookup, so when a check fails the code after the nested ifs reports exactly that ID.
        int n = 2131361930;
        ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view, 2131361930);
        if (imageButton != null) {
            n = 2131362359;
            // Presence-only check: the Guideline must exist but is not kept. Later checks for a
            // second image view, a ConstraintLayout, a LinearLayout, two text views and a second
            // ShapeableImageView work the same way.
            if ((Guideline) ViewBindings.findChildViewById(view, 2131362359) != null) {
                n = 2131362612;
                AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, 2131362612);
                if (appCompatImageView != null) {
                    n = 2131362626;
                    if ((AppCompatImageView) ViewBindings.findChildViewById(view, 2131362626) != null) {
                        n = 2131362692;
                        if ((ConstraintLayout) ViewBindings.findChildViewById(view, 2131362692) != null) {
                            n = 2131362689;
                            if ((LinearLayout) ViewBindings.findChildViewById(view, 2131362689) != null) {
                                // The root itself is cast only here, after six child checks; a
                                // root that is not a ConstraintLayout throws ClassCastException
                                // rather than the missing-view error.
                                ConstraintLayout constraintLayout = (ConstraintLayout) view;
                                n = 2131363191;
                                View view2 = ViewBindings.findChildViewById(view, 2131363191);
                                if (view2 != null) {
                                    // Each included child is wrapped by
                                    // ActivitySupportPrivacyCodeBinding.bind as soon as it is
                                    // found. The three wrapped results, in lookup order, become
                                    // labelView, firstIcon and secondIcon.
                                    ActivitySupportPrivacyCodeBinding activitySupportPrivacyCodeBinding = ActivitySupportPrivacyCodeBinding.bind(view2);
                                    n = 2131363192;
                                    View view3 = ViewBindings.findChildViewById(view, 2131363192);
                                    if (view3 != null) {
                                        ActivitySupportPrivacyCodeBinding activitySupportPrivacyCodeBinding2 = ActivitySupportPrivacyCodeBinding.bind(view3);
                                        n = 2131363193;
                                        View view4 = ViewBindings.findChildViewById(view, 2131363193);
                                        if (view4 != null) {
                                            ActivitySupportPrivacyCodeBinding activitySupportPrivacyCodeBinding3 = ActivitySupportPrivacyCodeBinding.bind(view4);
                                            n = 2131363564;
                                            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, 2131363564);
                                            if (appCompatTextView != null) {
                                                n = 2131363565;
                                                if ((AppCompatTextView) ViewBindings.findChildViewById(view, 2131363565) != null) {
                                                    n = 2131363569;
                                                    BaseButton baseButton = (BaseButton) ViewBindings.findChildViewById(view, 2131363569);
                                                    if (baseButton != null) {
                                                        n = 2131363609;
                                                        AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, 2131363609);
                                                        if (appCompatTextView2 != null) {
                                                            n = 2131363658;
                                                            if ((AppCompatTextView) ViewBindings.findChildViewById(view, 2131363658) != null) {
                                                                n = 2131363848;
                                                                AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewBindings.findChildViewById(view, 2131363848);
                                                                if (appCompatImageView3 != null) {
                                                                    n = 2131363850;
                                                                    ShapeableImageView shapeableImageView = (ShapeableImageView) ViewBindings.findChildViewById(view, 2131363850);
                                                                    if (shapeableImageView != null) {
                                                                        n = 2131363878;
                                                                        if ((ShapeableImageView) ViewBindings.findChildViewById(view, 2131363878) != null) {
                                                                            // Reached only when all 17 lookups succeed; of
                                                                            // those, ten stored children plus the root become
                                                                            // the eleven arguments of the kind 7 constructor.
                                                                            return new ScreenBinding(constraintLayout, imageButton, appCompatImageView, activitySupportPrivacyCodeBinding, activitySupportPrivacyCodeBinding2, activitySupportPrivacyCodeBinding3, appCompatTextView, baseButton, appCompatTextView2, appCompatImageView3, shapeableImageView);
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
        }
        // getResourceName turns the failing ID held in n into its resource name for the message.
        // If that ID is not among the view's resources, this call itself throws
        // Resources.NotFoundException instead.
        String resourceName = view.getResources().getResourceName(n);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // Throws if any required child view is missing from the inflated layout.
    @NonNull
    public static ScreenBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot is false, so the new view is not added to viewGroup; viewGroup only
        // supplies layout parameters and may be null.
        View view = layoutInflater.inflate(2131558611, viewGroup, false);
        int n = 2131362436;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131362436);
        if (linearLayout != null) {
            // The root is cast to RelativeLayout once the first child is found; it is passed to
            // the constructor twice, as root and as iconView.
            RelativeLayout relativeLayout = (RelativeLayout) view;
            n = 2131363487;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, 2131363487);
            if (appCompatTextView != null) {
                n = 2131363488;
                AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, 2131363488);
                if (appCompatTextView2 != null) {
                    n = 2131363489;
                    AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(view, 2131363489);
                    if (appCompatTextView3 != null) {
                        n = 2131363494;
                        AppCompatTextView appCompatTextView4 = (AppCompatTextView) ViewBindings.findChildViewById(view, 2131363494);
                        if (appCompatTextView4 != null) {
                            n = 2131363497;
                            AppCompatTextView appCompatTextView5 = (AppCompatTextView) ViewBindings.findChildViewById(view, 2131363497);
                            if (appCompatTextView5 != null) {
                                n = 2131363500;
                                AppCompatTextView appCompatTextView6 = (AppCompatTextView) ViewBindings.findChildViewById(view, 2131363500);
                                if (appCompatTextView6 != null) {
                                    n = 2131363501;
                                    AppCompatTextView appCompatTextView7 = (AppCompatTextView) ViewBindings.findChildViewById(view, 2131363501);
                                    if (appCompatTextView7 != null) {
                                        n = 2131363503;
                                        // Presence-only check: this text view must exist but is
                                        // not stored, so of the ten lookups only nine results
                                        // reach the constructor.
                                        if ((AppCompatTextView) ViewBindings.findChildViewById(view, 2131363503) != null) {
                                            n = 2131363504;
                                            AppCompatTextView appCompatTextView9 = (AppCompatTextView) ViewBindings.findChildViewById(view, 2131363504);
                                            if (appCompatTextView9 != null) {
                                                // Kind 3 variant: linearLayout becomes button. The
                                                // eight text views fill titleView, labelView,
                                                // firstIcon, secondIcon, thirdIcon, footerView,
                                                // subtitleView and detailView in the order they were
                                                // looked up.
                                                return new ScreenBinding(relativeLayout, linearLayout, relativeLayout, appCompatTextView, appCompatTextView2, appCompatTextView3, appCompatTextView4, appCompatTextView5, appCompatTextView6, appCompatTextView7, appCompatTextView9);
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
        // Same error path as bind: n names the first required child that was not found.
        String resourceName = view.getResources().getResourceName(n);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    @Override
    public final View getRoot() {
        // Every branch returns the same rootLayout object and only restores its static type; kind
        // 0, kind 7 and any unlisted value share the default branch. The kind 2 branch casts
        // through View to BaseConstraintLayout. If kind and the actual root type ever disagree,
        // the cast throws ClassCastException.
        switch (this.kind) {
            case 0:
            default:
                return (ConstraintLayout) this.rootLayout;
            case 1:
                return (ConstraintLayout) this.rootLayout;
            case 2:
                return (BaseConstraintLayout) ((View) this.rootLayout);
            case 3:
                return (RelativeLayout) this.rootLayout;
            case 4:
                return (ConstraintLayout) this.rootLayout;
            case 5:
                return (ConstraintLayout) this.rootLayout;
            case 6:
                return (ConstraintLayout) this.rootLayout;
        }
    }
}

/*
 * Binds three differently shaped card layouts through one class, with one constructor per shape.
 * Each constructor records its shape in layoutType (0, 2 or 1) and stores its views into the same
 * set of fields. As a result, one field can hold a different view type depending on the shape. The
 * three accessors and getRoot only read those fields, so callers that need a concrete type must
 * check layoutType before casting.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import co.renletia.c2live.views.BaseProgressBar;
import co.renletia.c2live.views.BaseTextView;
import co.renletia.c2live.views.BaseView;
import co.renletia.c2live.views.BubbleTextView;
import co.renletia.c2live.views.GradientView;
import co.renletia.c2live.views.TopCropImageView;

public final class ProfileCardBinding implements ViewBinding {

    /**
     * layoutType tells which constructor built the object: 0 for the GradientView form, 2 for the
     * TopCropImageView form and 1 for the form that takes mostly plain views.
     */
    public final int layoutType;

    public final ConstraintLayout rootLayout;

    public final AppCompatImageView coverImage;

    public final AppCompatImageView avatarImage;

    public final View bannerView;

    public final View dividerView;

    public final View shadowView;

    public final AppCompatTextView nameText;

    public final AppCompatTextView timeText;

    /**
     * contentView is a ConstraintLayout in forms 0 and 2 but an AppCompatTextView in form 1, which
     * is why it is declared as View.
     */
    public final View contentView;

    /**
     * clickArea is a GradientView in form 0, a TopCropImageView in form 2 and any View in form 1.
     */
    public final View clickArea;

    public final View actionView;

    public final View spacerView;

    public final View footerView;

    public final View tagView;

    public final View maskView;

    /**
     * Form 0. Parameter order differs across the three forms, so the same field sits at a
     * different position in each call. For example, timeText is the 13th argument here, the 10th
     * in form 2 and the 8th in form 1.
     */
    public ProfileCardBinding(ConstraintLayout rootLayout,
            GradientView clickArea, AppCompatImageView coverImage,
            AppCompatImageView avatarImage, AppCompatImageView bannerView,
            BaseProgressBar spacerView, AppCompatImageView dividerView,
            ConstraintLayout contentView, AppCompatImageView actionView,
            TextView footerView, BaseTextView tagView,
            AppCompatTextView nameText, AppCompatTextView timeText,
            BaseView maskView, View shadowView) {
        layoutType = 0;
        this.rootLayout = rootLayout;
        this.clickArea = clickArea;
        this.coverImage = coverImage;
        this.avatarImage = avatarImage;
        this.bannerView = bannerView;
        this.spacerView = spacerView;
        this.dividerView = dividerView;
        this.contentView = contentView;
        this.actionView = actionView;
        this.footerView = footerView;
        this.tagView = tagView;
        this.nameText = nameText;
        this.timeText = timeText;
        this.maskView = maskView;
        this.shadowView = shadowView;
    }

    /**
     * Form 2, stored as layoutType 2 even though it is declared second. Here spacerView is a
     * BaseView rather than the BaseProgressBar of form 0.
     */
    public ProfileCardBinding(ConstraintLayout rootLayout,
            BaseView maskView, TopCropImageView clickArea,
            AppCompatImageView coverImage, AppCompatImageView avatarImage,
            View shadowView, ConstraintLayout contentView,
            AppCompatTextView nameText, TextView footerView,
            AppCompatTextView timeText, AppCompatTextView bannerView,
            BubbleTextView dividerView, AppCompatTextView actionView,
            BaseView spacerView, View tagView) {
        layoutType = 2;
        this.rootLayout = rootLayout;
        this.maskView = maskView;
        this.clickArea = clickArea;
        this.coverImage = coverImage;
        this.avatarImage = avatarImage;
        this.shadowView = shadowView;
        this.contentView = contentView;
        this.nameText = nameText;
        this.footerView = footerView;
        this.timeText = timeText;
        this.bannerView = bannerView;
        this.dividerView = dividerView;
        this.actionView = actionView;
        this.spacerView = spacerView;
        this.tagView = tagView;
    }

    /**
     * Form 1 takes plain View for most slots, so it accepts any view there, but the signature then
     * gives callers no type checking.
     */
    public ProfileCardBinding(ConstraintLayout rootLayout, AppCompatImageView coverImage,
            AppCompatImageView avatarImage, AppCompatImageView bannerView,
            AppCompatImageView dividerView, View shadowView,
            AppCompatTextView nameText, AppCompatTextView timeText,
            AppCompatTextView contentView, View clickArea,
            View actionView, View spacerView, View footerView,
            View tagView, View maskView) {
        layoutType = 1;
        this.rootLayout = rootLayout;
        this.coverImage = coverImage;
        this.avatarImage = avatarImage;
        this.bannerView = bannerView;
        this.dividerView = dividerView;
        this.shadowView = shadowView;
        this.nameText = nameText;
        this.timeText = timeText;
        this.contentView = contentView;
        this.clickArea = clickArea;
        this.actionView = actionView;
        this.spacerView = spacerView;
        this.footerView = footerView;
        this.tagView = tagView;
        this.maskView = maskView;
    }

    // PiP player names (app.callbacks.TaskRunnable 2): the cover image, the loading bar and the video box.
    public final View getBackground() {
        // This is the same field in every form and is an AppCompatImageView in all three
        // constructors.
        return coverImage;
    }

    public final View getWatermarkLy() {
        // spacerView is a BaseProgressBar only in form 0; in form 2 it is a BaseView and in form 1
        // any View.
        return spacerView;
    }

    public final View getContent() {
        return contentView;
    }

    @Override
    public final View getRoot() {
        // Every case returns rootLayout, so the result is the same for 0, 1, 2 and any other
        // value.
        switch (layoutType) {
            case 0:
                return rootLayout;
            case 2:
                return rootLayout;
            case 1:
            default:
                return rootLayout;
        }
    }
}

/*
 * A text view whose background is a rounded GradientDrawable with one color for the pressed state
 * and another for the normal state, plus an optional stroke. Both constructors read the styled
 * attributes in applyStyleAttributes. The color setters rebuild the color list on the same
 * drawable. Three methods put a fixed-size icon before the text and add padding only when there is
 * text.
 */
package co.renletia.c2live.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import co.renletia.c2live.R;
import co.renletia.c2live.utility.CommonUtils;

import co.renletia.c2live.R;

public class BubbleTextView extends BaseTextView {
    /**
     * Icon side in dp, passed through CommonUtils.dpToPixels when the bounds are set.
     */
    public final int iconSize = 16;
    public final int iconPadding = 2;
    public final GradientDrawable backgroundDrawable = new GradientDrawable();
    @ColorInt
    public int pressedColor = 0;
    @ColorInt
    public int nonPressedColor = 0;
    public float cornerRadius = 16;

    public float strokeWidth = 0;

    /**
     * Default stroke color resource, used only when a stroke width above zero is given.
     */
    public int strokeColorRes = 2131099834;

    public BubbleTextView(Context context) {
        super(context);
        applyStyleAttributes(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyleAttributes(context, attrs);
    }

    private ColorStateList getBackGroundColorState() {
        // ColorStateList uses the first state set that matches. Pressed is listed first, and every
        // other state falls to the not-pressed entry.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_pressed},
        };

        int[] background = new int[]{
                pressedColor,
                nonPressedColor,
        };
        return new ColorStateList(states, background);
    }

    public final void applyStyleAttributes(Context context, AttributeSet attrs) {
        // read all the custom attributes
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.bubbleTextView);
        // Attributes are read by styleable index, and each falls back to the field's current
        // value.
        cornerRadius = a.getDimension(0, cornerRadius);
        pressedColor = a.getColor(2, pressedColor);
        nonPressedColor = a.getColor(1, nonPressedColor);
        strokeWidth = a.getDimension(4, strokeWidth);
        strokeColorRes = a.getResourceId(3, strokeColorRes);
        a.recycle();
        // A stroke is added only for a positive width. Zero leaves the drawable without an
        // outline.
        if (strokeWidth > 0) {
            applyStroke(context, ContextCompat.getColor(context, strokeColorRes), strokeWidth);
        }

        backgroundDrawable.setCornerRadius(cornerRadius);
        backgroundDrawable.setColor(getBackGroundColorState());
        // Installed after corner, stroke and colors are configured, so the first draw already uses
        // them.
        setBackground(backgroundDrawable);
    }

    public final void applyStroke(Context context, int strokeColor, float strokeWidth) {
        backgroundDrawable.setStroke(CommonUtils.dpToPixels(context, strokeWidth), strokeColor);
    }

    public void setInstagramDrawable(Context context) {
        final Drawable instagramDrawable = ContextCompat.getDrawable(context, R.drawable.ic_instagram_icon);
        if (instagramDrawable != null) {
            // setCompoundDrawables draws nothing without bounds, so a square size is set first.
            instagramDrawable.setBounds(0, 0, CommonUtils.dpToPixels(context, (float) iconSize)
                    , CommonUtils.dpToPixels(context, (float) iconSize));
            this.setCompoundDrawables(instagramDrawable, null, null, null);
        }
        // Padding is added only when there is text, so an icon shown alone is not offset.
        if (!TextUtils.isEmpty(getText()))
            this.setCompoundDrawablePadding(CommonUtils.dpToPixels(context, iconPadding));
    }

    public void setNonPressedColor(int nonPressedColor) {
        this.nonPressedColor = nonPressedColor;
        // The ColorStateList holds the colors it was built with, so a new one is needed after each
        // change.
        backgroundDrawable.setColor(getBackGroundColorState());
    }

    public void setPressedColor(int pressedColor) {
        this.pressedColor = pressedColor;
        backgroundDrawable.setColor(getBackGroundColorState());
    }

    public void setSnapChatDrawable(Context context) {
        final Drawable snapChatDrawable = ContextCompat.getDrawable(context, R.drawable.ic_snapchat_icon);
        if (snapChatDrawable != null) {
            snapChatDrawable.setBounds(0, 0, CommonUtils.dpToPixels(context, (float) iconSize)
                    , CommonUtils.dpToPixels(context, (float) iconSize));
            this.setCompoundDrawables(snapChatDrawable, null, null, null);
        }
        if (!TextUtils.isEmpty(getText()))
            this.setCompoundDrawablePadding(CommonUtils.dpToPixels(context, iconPadding));
    }

    public void setTwitterDrawable(Context context) {
        final Drawable twitterDrawable = ContextCompat.getDrawable(context, R.drawable.ic_twitter_icon);
        if (twitterDrawable != null) {
            // Unlike the other icons, this one is tinted with a fixed color. Its bounds are 2 dp
            // wider than tall.
            twitterDrawable.setColorFilter(Color.parseColor("#ACACAC"), PorterDuff.Mode.SRC_ATOP);
            twitterDrawable.setBounds(0, 0, CommonUtils.dpToPixels(context, iconSize + 2)
                    , CommonUtils.dpToPixels(context, iconSize - 2));
            this.setCompoundDrawables(twitterDrawable, null, null, null);
        }
        if (!TextUtils.isEmpty(getText()))
            this.setCompoundDrawablePadding(CommonUtils.dpToPixels(context, iconPadding));
    }
}

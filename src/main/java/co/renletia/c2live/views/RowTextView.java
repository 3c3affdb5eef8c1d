/*
 * A text row that draws optional start and end icons, a pressed and normal background with
 * optional rounded corners and stroke, and top or bottom divider lines, all configured from styled
 * XML attributes read once in the constructor. Icons are placed by layoutIcon against the view's
 * current width and height. onSizeChanged and setText (once the view is at least 1x1) therefore
 * rebuild the background, lay out both icons again and widen the horizontal padding so the text
 * clears the icons. onDraw lets the text draw first, then paints dividers and icons over it.
 */
package co.renletia.c2live.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import co.renletia.c2live.R;
import co.renletia.c2live.R;

public class RowTextView extends AppCompatTextView
{
    public final float cornerRadius;
    /**
     * Fraction of the view height used as corner radius when cornerRadius is not positive; for
     * example 0.5 with a height of 48 px gives a radius of 24, a pill shape.
     */
    public final float cornerRadiusRatio;

    public final int strokeWidth;
    public final int normalStrokeColor;
    public final int pressedStrokeColor;

    public final int normalBackgroundColor;
    public final int pressedBackgroundColor;

    public final Paint linePaint;
    /**
     * Selects which edges get a divider in onDraw; any value other than 1, 2 or 3, including the
     * default 0, draws no visible divider.
     */
    public final int dividerMode;
    public final int dividerColor;
    public final float dividerWidth;

    /**
     * Not final because setEdgeIcon replaces each icon with the drawable returned by layoutIcon,
     * which for bitmaps is a new scaled copy.
     */
    public Drawable endIcon;
    public Drawable startIcon;
    /**
     * Built once in the constructor from the tint colors; layoutIcon applies them only when the
     * matching tint is non-zero.
     */
    public final PorterDuffColorFilter startTintFilter;
    public final PorterDuffColorFilter endTintFilter;

    /**
     * Width and height default to WRAP_CONTENT, a negative value, so every "> 0" test fails and
     * the drawable's intrinsic or bitmap size is used instead.
     */
    public final int startIconWidth;
    public final int startIconHeight;
    public final int startIconSpacing;
    public final int startIconMargin;
    public final int startIconTint;

    public final int endIconWidth;
    public final int endIconHeight;
    public final int endIconSpacing;
    public final int endIconMargin;
    public final int endIconTint;

    /**
     * Attribute paddings, not the view's live padding; the text padding is computed on top of them
     * and the dividers are inset by them.
     */
    public final int paddingStart;
    public final int paddingEnd;

    public RowTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The numeric indices below are positions within R.styleable.RowTextView; the array is
        // recycled once all values are read.
        TypedArray styleAttrs = context.obtainStyledAttributes(attrs, R.styleable.RowTextView);

        normalBackgroundColor = styleAttrs.getColor(2, 0x00000000);
        pressedBackgroundColor = styleAttrs.getColor(3, 0x00000000);

        cornerRadius = styleAttrs.getDimensionPixelSize(4, 0);
        cornerRadiusRatio = styleAttrs.getFloat(5, 0);

        strokeWidth = styleAttrs.getDimensionPixelSize(25, 0);
        normalStrokeColor = styleAttrs.getColor(23, 0);
        pressedStrokeColor = styleAttrs.getColor(24, 0);

        paddingStart = styleAttrs.getDimensionPixelSize(22, 0);
        paddingEnd = styleAttrs.getDimensionPixelSize(21, 0);

        dividerMode = styleAttrs.getInteger(18, 0);
        dividerColor = styleAttrs.getColor(19, 0x00000000);
        dividerWidth = styleAttrs.getDimensionPixelSize(20, 0);

        final AppCompatDrawableManager drawableManager = AppCompatDrawableManager.get();
        int start = styleAttrs.getResourceId(12, 0);
        int end = styleAttrs.getResourceId(6, 0);

        // layoutIcon always anchors startIcon at the left edge and endIcon at the right, so in
        // right-to-left layout the resources are swapped here to keep the start resource on the
        // reading-start side.
        if (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL)
        {
            if (start != 0)
            {
                endIcon = drawableManager.getDrawable(context, start);
            }
            if (end != 0)
            {
                startIcon = drawableManager.getDrawable(context, end);
            }
        }
        else
        {
            if (start != 0)
            {
                startIcon = drawableManager.getDrawable(context, start);
            }
            if (end != 0)
            {
                endIcon = drawableManager.getDrawable(context, end);
            }
        }

        // A missing size attribute keeps WRAP_CONTENT, which tells layoutIcon and the padding
        // helpers to fall back to the drawable's own size.
        startIconWidth = styleAttrs.getDimensionPixelSize(17,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        startIconHeight = styleAttrs.getDimensionPixelSize(13,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        startIconMargin = styleAttrs.getDimensionPixelSize(15, 0);
        startIconSpacing = styleAttrs.getDimensionPixelSize(14, 0);
        startIconTint = styleAttrs.getColor(16, 0);

        endIconWidth = styleAttrs.getDimensionPixelSize(11,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        endIconHeight = styleAttrs.getDimensionPixelSize(7,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        endIconSpacing = styleAttrs.getDimensionPixelSize(9, 0);
        endIconMargin = styleAttrs.getDimensionPixelSize(8, 0);
        endIconTint = styleAttrs.getColor(10, 0);

        styleAttrs.recycle();

        // One paint is shared by all divider drawing; onDraw resets its color and stroke width on
        // every pass.
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // SRC_ATOP keeps the icon's alpha shape and replaces its visible pixels with the tint
        // color.
        startTintFilter = new PorterDuffColorFilter(startIconTint, PorterDuff.Mode.SRC_ATOP);
        endTintFilter = new PorterDuffColorFilter(endIconTint, PorterDuff.Mode.SRC_ATOP);
    }

    // edgeXml: 0 = start, 2 = end
    public final void setEdgeIcon(Drawable icon, int edgeXml)
    {
        // Edge values other than 0 and 2 change nothing; a null icon clears that edge, because
        // layoutIcon returns null for it.
        if (edgeXml == 0)
        {
            startIcon = layoutIcon(icon, 0);
        }
        else if (edgeXml == 2)
        {
            endIcon = layoutIcon(icon, 2);
        }
    }

    private int getTextPaddingStart()
    {
        int textPaddingStart = paddingStart;
        if (startIcon != null)
        {
            // Text start padding is paddingStart + margin + icon width + spacing; for example 16 +
            // 8 + 24 + 12 = 60 px, with the intrinsic width used when the width attribute is not
            // positive.
            textPaddingStart += startIconMargin + (startIconWidth > 0 ? startIconWidth
                    : startIcon.getIntrinsicWidth()) + startIconSpacing;
        }

        return textPaddingStart;
    }

    private int getTextPaddingEnd()
    {
        int textPaddingEnd = paddingEnd;
        if (endIcon != null)
        {
            // Mirror of the start case, reserving paddingEnd + margin + icon width + spacing on
            // the end side.
            textPaddingEnd += endIconMargin + (endIconWidth > 0 ? endIconWidth
                    : endIcon.getIntrinsicWidth()) + endIconSpacing;
        }

        return textPaddingEnd;
    }

    /**
     * Sizes, tints and positions an icon for the left (0) or right (2) edge using the view's
     * current size, so it must run again after the size changes. A BitmapDrawable is replaced by a
     * new drawable holding a bitmap scaled to the configured size, with each axis falling back to
     * the bitmap's size; any other drawable is tinted and positioned in place. The icon is inset
     * by paddingStart plus the margin, or anchored at width minus paddingEnd minus the margin, and
     * centered vertically.
     */
    public final Drawable layoutIcon(Drawable sourceIcon, int alignmentXml)
    {
        if (sourceIcon == null)
        {
            return null;
        }

        Drawable targetIcon;

        int width = getWidth();
        int height = getHeight();

        switch (alignmentXml)
        {
            case 0:
            {
                if (sourceIcon instanceof BitmapDrawable)
                {
                    Bitmap bitmap = ((BitmapDrawable) sourceIcon).getBitmap();
                    // The final true requests filtered scaling, which smooths the result when the
                    // bitmap is resized.
                    targetIcon = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap,
                            startIconWidth > 0 ? startIconWidth : bitmap.getWidth(),
                            startIconHeight > 0 ? startIconHeight : bitmap.getHeight(), true));
                    if (startIconTint != 0)
                    {
                        targetIcon.setColorFilter(startTintFilter);
                    }

                    Rect bounds = sourceIcon.getBounds();

                    bounds.left = paddingStart + startIconMargin;
                    bounds.right = (startIconWidth > 0) ? (bounds.left + startIconWidth)
                            : bounds.left + targetIcon.getIntrinsicWidth();

                    // Integer division centers the icon; with a height of 49 and an icon height of
                    // 24, top is 25 / 2 = 12 and bottom is 36.
                    bounds.top = (height - (startIconHeight > 0 ?
                            startIconHeight : targetIcon.getIntrinsicHeight())) / 2;
                    bounds.bottom = (startIconHeight > 0) ? (bounds.top + startIconHeight)
                            : bounds.top + targetIcon.getIntrinsicHeight();

                    targetIcon.setBounds(bounds);
                    return targetIcon;
                }

                targetIcon = sourceIcon;

                if (startIconTint != 0)
                {
                    targetIcon.setColorFilter(startTintFilter);
                }

                Rect bounds = targetIcon.getBounds();

                bounds.left = paddingStart + startIconMargin;
                bounds.right = (startIconWidth > 0) ? (bounds.left + startIconWidth)
                        : bounds.left + targetIcon.getIntrinsicWidth();

                bounds.top = (height - (startIconHeight > 0 ?
                        startIconHeight : targetIcon.getIntrinsicHeight())) / 2;
                bounds.bottom = (startIconHeight > 0) ? (bounds.top + startIconHeight)
                        : bounds.top + targetIcon.getIntrinsicHeight();

                targetIcon.setBounds(bounds);
                return targetIcon;
            }

            case 2:
            {
                if (sourceIcon instanceof BitmapDrawable)
                {
                    Bitmap bitmap = ((BitmapDrawable) sourceIcon).getBitmap();
                    targetIcon = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap,
                            endIconWidth > 0 ? endIconWidth : bitmap.getWidth(),
                            endIconHeight > 0 ? endIconHeight : bitmap.getHeight(), true));
                    if (endIconTint != 0)
                    {
                        targetIcon.setColorFilter(endTintFilter);
                    }

                    Rect bounds = sourceIcon.getBounds();

                    // The end icon is placed from the right: width 320, paddingEnd 16, margin 8
                    // gives right 296, and a 24 px icon then starts at left 272.
                    bounds.right = width - paddingEnd - endIconMargin;
                    bounds.left = bounds.right - (endIconWidth > 0 ?
                            endIconWidth : targetIcon.getIntrinsicWidth());

                    bounds.top = (height - (endIconHeight > 0 ?
                            endIconHeight : targetIcon.getIntrinsicHeight())) / 2;
                    bounds.bottom = (endIconHeight > 0) ? (bounds.top + endIconHeight)
                            : bounds.top + targetIcon.getIntrinsicHeight();

                    targetIcon.setBounds(bounds);
                    return targetIcon;
                }

                targetIcon = sourceIcon;

                if (endIconTint != 0)
                {
                    targetIcon.setColorFilter(endTintFilter);
                }

                Rect bounds = targetIcon.getBounds();

                bounds.right = width - paddingEnd - endIconMargin;
                bounds.left = bounds.right - (endIconWidth > 0 ?
                            endIconWidth : targetIcon.getIntrinsicWidth());

                bounds.top = (height - (endIconHeight > 0 ?
                        endIconHeight : targetIcon.getIntrinsicHeight())) / 2;
                bounds.bottom = (endIconHeight > 0) ? (bounds.top + endIconHeight)
                        : bounds.top + targetIcon.getIntrinsicHeight();

                targetIcon.setBounds(bounds);
                return targetIcon;
            }
        }

        // Reached only for alignments other than 0 and 2, which come back unchanged and without
        // new bounds.
        return sourceIcon;
    }

    /**
     * Builds a state-list background drawable from the XML attributes.
     */
    public final void updateBackground()
    {
        StateListDrawable bg = new StateListDrawable();
        // Rounded shapes are built only when a corner setting is positive; otherwise plain color
        // rectangles are used, and no stroke is drawn.
        if (cornerRadius > 0 || cornerRadiusRatio > 0)
        {
            GradientDrawable baseShape = new GradientDrawable();
            baseShape.setColor(normalBackgroundColor);
            baseShape.setStroke(strokeWidth, normalStrokeColor);
            GradientDrawable pressedShape = new GradientDrawable();
            pressedShape.setColor(pressedBackgroundColor);
            pressedShape.setStroke(strokeWidth, pressedStrokeColor);

            if (cornerRadius > 0) //setting a fixed corner radius takes precedence
            {
                baseShape.setCornerRadius(cornerRadius);
                pressedShape.setCornerRadius(cornerRadius);
            }
            else if (cornerRadiusRatio > 0)
            {
                // The ratio depends on the current height, so this must be recomputed after a
                // resize; 0.25 × 48 = 12 px, rounded to whole pixels.
                float calculatedRadius = cornerRadiusRatio * getHeight();
                baseShape.setCornerRadius(Math.round(calculatedRadius));
                pressedShape.setCornerRadius(Math.round(calculatedRadius));
            }

            // StateListDrawable uses the first entry that matches, so the pressed entry must come
            // before the wildcard, which matches every state.
            bg.addState(new int[]{android.R.attr.state_pressed}, pressedShape);
            bg.addState(StateSet.WILD_CARD, baseShape);
        }
        else //simple colored rectangles
        {
            bg.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedBackgroundColor));
            bg.addState(StateSet.WILD_CARD, new ColorDrawable(normalBackgroundColor));
        }

        setBackgroundDrawable(bg);
    }

    @Override public final void onDraw(final Canvas canvas)
    {
        // Calling super first draws the text, so the dividers and icons below are painted over it.
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        linePaint.setColor(0x00000000);
        linePaint.setStrokeWidth(dividerWidth);
        canvas.drawLine(paddingStart, 0, width - paddingEnd, 0, linePaint);//top
        canvas.drawLine(paddingStart, height, width - paddingEnd, height, linePaint);//bottom

        linePaint.setColor(dividerColor);
        linePaint.setStrokeWidth(dividerWidth);

        // Dividers span only from paddingStart to width minus paddingEnd, so they stay inset even
        // where icons widen the text padding.
        if (dividerMode == 1)//top only
        {
            canvas.drawLine(paddingStart, 0, width - paddingEnd, 0, linePaint);
        }
        else if (dividerMode == 2)//bottom only
        {
            canvas.drawLine(paddingStart, height, width - paddingEnd, height, linePaint);
        }
        else if (dividerMode == 3)//top + bottom
        {
            canvas.drawLine(paddingStart, 0, width - paddingEnd, 0, linePaint);
            canvas.drawLine(paddingStart, height, width - paddingEnd, height, linePaint);
        }

        // Icons draw at the bounds last set by layoutIcon, so their position reflects the size
        // seen at the last onSizeChanged, setText or applyEndIconState call.
        if (startIcon != null)
        {
            startIcon.draw(canvas);
        }

        if (endIcon != null)
        {
            endIcon.draw(canvas);
        }
    }

    @Override public final void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Order matters: the background needs the new height for its ratio radius, the icons need
        // the new width to anchor the end icon, and the padding then reserves room for the
        // laid-out icons.
        updateBackground();
        if (startIcon != null)
        {
            setEdgeIcon(startIcon, 0);
        }
        if (endIcon != null)
        {
            setEdgeIcon(endIcon, 2);
        }
        // Only the horizontal padding changes; the current top and bottom padding are passed back
        // unchanged.
        setPadding(getTextPaddingStart(), getPaddingTop(), getTextPaddingEnd(), getPaddingBottom());
    }

    @Override public final void setText(CharSequence text, TextView.BufferType type)
    {
        super.setText(text, type);
        // Before the first layout, including text set while the superclass is being constructed,
        // width and height are 0, so the work is left to onSizeChanged.
        if (getWidth() >= 1 && getHeight() >= 1)//when the control has a size
        {
            updateBackground();
            if (startIcon != null)
            {
                setEdgeIcon(startIcon, 0);
            }
            if (endIcon != null)
            {
                setEdgeIcon(endIcon, 2);
            }
            setPadding(getTextPaddingStart(), getPaddingTop(), getTextPaddingEnd(), getPaddingBottom());
        }
    }

    public final void applyEndIconState(boolean enabled)
    {
        int icon;

        // Picks one of two end-icon resources, with the _600_ resource for enabled and the _300_
        // one otherwise.
        if (enabled)
        {
            icon = R.drawable.ic_check_circle_grey_600_24dp;
        }
        else
        {
            icon = R.drawable.ic_check_circle_grey_300_24dp;
        }

        // Lays out the new end icon right away; if the view has no size yet, the icon sits at the
        // top and the next onSizeChanged places it correctly.
        setEdgeIcon(ContextCompat.getDrawable(getContext(), icon), 2);
        // Padding is refreshed because the new icon's width can change the space reserved at the
        // end.
        setPadding(getTextPaddingStart(), getPaddingTop(), getTextPaddingEnd(), getPaddingBottom());
    }
}

/*
 * Arranges visible children left to right in rows, starting a new row when the next child would
 * pass the right padding. onMeasure measures each child and walks the rows to find the total
 * height, then onLayout repeats the same walk to place the children. The wrap rule must stay
 * identical in both, or placement will disagree with the measured height.
 */
package co.renletia.c2live.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import co.renletia.c2live.utility.CommonUtils;
import co.renletia.c2live.R;

public class FlowLayout extends ViewGroup
{
    /**
     * Pixel gap added after each child in a row; the constructor overwrites it.
     */
    public int horizontalSpacing = 5;
    /**
     * Pixel gap between rows, below the tallest child of the row above.
     */
    public int verticalSpacing = 8;

    public FlowLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Indices 0 and 3 give the two spacings; the field defaults passed through
        // CommonUtils.dpToPixels are the fallbacks when an attribute is absent.
        TypedArray styleAttrs = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);

        horizontalSpacing = styleAttrs.getDimensionPixelSize(0,
                CommonUtils.dpToPixels(context, horizontalSpacing));
        verticalSpacing = styleAttrs.getDimensionPixelSize(3,
                CommonUtils.dpToPixels(context, verticalSpacing));

        styleAttrs.recycle();
    }

    @Override public final void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();

        int columnHeight = 0;
        // Uses the assigned bounds rather than the measured width.
        final int width = r - l;
        int xpos = paddingLeft;
        int ypos = paddingTop;

        for (int i = 0; i < getChildCount(); i++)
        {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE)
            {
                final int childw = child.getMeasuredWidth();
                final int childh = child.getMeasuredHeight();
                // Example: width 100, no padding, spacing 5, children 40 wide: they go at x 0 and
                // 45, then 90+40 > 100 sends the third to a new row.
                if (xpos + childw + getPaddingRight() > width)
                {
                    xpos = getPaddingLeft();
                    // columnHeight is the height of the row just finished, so y drops below it
                    // plus the spacing.
                    ypos += columnHeight + verticalSpacing;
                    columnHeight = childh;
                }
                columnHeight = Math.max(childh, columnHeight);
                child.layout(xpos, ypos, xpos + childw, ypos + childh);
                xpos += childw + horizontalSpacing;
            }
        }
    }

    @Override public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();

        int columnHeight = 0;
        // Under EXACTLY this is the spec size; otherwise it is 100 pixels, or less if AT_MOST caps
        // it lower.
        int parentwidth = View.resolveSize(100, widthMeasureSpec);
        int xpos = paddingLeft;
        int ypos = paddingTop;

        for (int i = 0; i < getChildCount(); i++)
        {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE)
            {
                child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), child.getLayoutParams().width),
                        getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), child.getLayoutParams().height));
                int childw = child.getMeasuredWidth();
                int childh = child.getMeasuredHeight();
                if (xpos + childw + getPaddingRight() > parentwidth)
                {
                    xpos = getPaddingLeft();
                    ypos += columnHeight + verticalSpacing;
                    columnHeight = childh;
                }
                columnHeight = StrictMath.max(childh, columnHeight);
                xpos += childw + horizontalSpacing;
            }
        }
        // The last row's bottom plus bottom padding, clamped by the height spec.
        setMeasuredDimension(parentwidth, View.resolveSize(ypos + columnHeight + getPaddingBottom(), heightMeasureSpec));
    }
}

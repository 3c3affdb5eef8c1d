/*
 * Sizes an image view from its drawable's aspect ratio. When the width is bounded, the height
 * follows the width, both shrink to fit a positive height limit, and the view switches to center
 * crop. When only the height is bounded, the width follows the height and the grandparent's
 * vertical padding is taken off the height. With no drawable, or one of zero intrinsic width, it
 * falls back to standard measuring.
 */
package co.renletia.c2live.views;

import app.ui.Marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

public class ScaleImageView extends AppCompatImageView
{
    /**
     * Set on every measure: true when the width is bounded, false when only the height is.
     */
    public boolean exactMeasureMode = false;

    public ScaleImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        setScaleType(ScaleType.CENTER_INSIDE);
    }

    @Override public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Width is checked first. If both modes are UNSPECIFIED there is no size to scale from,
        // and measuring throws.
        if ((widthMode == MeasureSpec.EXACTLY) || (widthMode == MeasureSpec.AT_MOST))
        {
            exactMeasureMode = true;
        }
        else if ((heightMode == MeasureSpec.EXACTLY) || (heightMode == MeasureSpec.AT_MOST))
        {
            exactMeasureMode = false;
        }
        else
        {
            throw new IllegalStateException(
                    "width or height needs to be set to match_parent or a specific dimension");
        }

        /*
           Calculate the size information to scale the image.
         */
        if ((getDrawable() == null) || (getDrawable().getIntrinsicWidth() == 0))
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        else if (exactMeasureMode)
        {
            //it will crop the image to match the fixed parent size
            int intrinsicWidth = getDrawable().getIntrinsicWidth();
            int intrinsicHeight = getDrawable().getIntrinsicHeight();

            // Example: widthSize 400 and a 200x300 drawable give height 600. With heightSize 500
            // that exceeds the limit, so the size becomes 333x500.
            int scaledHeight = widthSize * intrinsicHeight / intrinsicWidth;
            int width = widthSize;
            int height = scaledHeight;

            if ((heightSize > 0) && (scaledHeight > heightSize))
            {
                int scaledWidth = heightSize * intrinsicWidth / intrinsicHeight;
                width = scaledWidth;
                height = heightSize;
            }

            // Replaces the constructor's CENTER_INSIDE. The other branch does not set it back.
            setScaleType(ScaleType.CENTER_CROP);
            setMeasuredDimension(width, height);
        }
        else
        {
            /*
                use available parent height to adjust the image width.
                the grandparent is expected to be a RelativeLayout; its vertical padding is subtracted.
             */

            int paddingHeight = 0;

            if (getParent() != null)
            {
                if (getParent().getParent() != null)
                {
                    // The cast requires the grandparent to be a RelativeLayout; any other
                    // container throws ClassCastException.
                    paddingHeight += ((RelativeLayout)getParent().getParent()).getPaddingTop();
                    paddingHeight += ((RelativeLayout)getParent().getParent()).getPaddingBottom();
                }
            }

            // Width uses the full heightSize, before padding is removed. For a 200x100 drawable
            // and heightSize 300 it is 600, and with 20 px top and bottom padding the height
            // becomes 260.
            final int precalculatedWidth = getDrawable().getIntrinsicWidth() * heightSize / getDrawable().getIntrinsicHeight();

            final int height = heightSize - paddingHeight;
            final int width = precalculatedWidth;

            setMeasuredDimension(width, height);
        }
    }

    public Marker getImageChangeListener()
    {
        return null;
    }

    public void setImageChangeListener(Marker imageChangeListener)
    {
    }

    @Override public void setImageBitmap(Bitmap bm)
    {
        super.setImageBitmap(bm);
    }

    @Override public void setImageDrawable(Drawable drawable)
    {
        super.setImageDrawable(drawable);
    }

    @Override public void setImageResource(int resId)
    {
        super.setImageResource(resId);
    }
}

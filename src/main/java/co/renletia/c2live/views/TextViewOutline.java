/*
 * Draws outlined text by rendering each frame twice. The first pass is a stroke in the outline
 * color with no shadow, and the second is a fill in the stored fill color with the configured
 * shadow. The fields are set from XML in the constructor and through the setters, and onDraw and
 * onMeasure read them. textFillColor keeps the caller's color because both passes switch the color
 * through super.setTextColor.
 */
package co.renletia.c2live.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import co.renletia.c2live.R;

public class TextViewOutline extends AppCompatTextView
{
    public int outlineColor, outlineSize, textFillColor;
    public float shadowDx, shadowDy, shadowRadius;
    public int shadowColor;

    public TextViewOutline(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setAttributes(attrs);
    }

    private void setAttributes(AttributeSet attrs)
    {
        // Without attributes the outline has zero width and color 0, and the fill color is
        // whatever color the text already has.
        outlineSize = 0;
        outlineColor = 0;
        textFillColor = getCurrentTextColor();

        if (attrs == null)
        {
            return;
        }

        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.TextViewOutline);

        if (arr.hasValue(5))
        {
            // get outline size in pixels
            outlineSize = (int) arr.getDimension(5, 0);
        }

        if (arr.hasValue(4))
        {
            // get outline color
            outlineColor = arr.getColor(4, 0);
        }

        // If any one shadow attribute is present, all four are read, and any missing ones become
        // 0.
        if (arr.hasValue(3)
                || arr.hasValue(1)
                    || arr.hasValue(2)
                        || arr.hasValue(0))
        {
            // get shadow properties
            shadowRadius = arr.getFloat(3, 0);
            shadowDx = arr.getFloat(1, 0);
            shadowDy = arr.getFloat(2, 0);
            shadowColor = arr.getColor(0, 0);
        }

        arr.recycle();
    }

    public void setOutlineColor(int outlineColor)
    {
        this.outlineColor = outlineColor;
    }

    public void setOutlineSize(int outlineSize)
    {
        this.outlineSize = outlineSize;
    }

    @Override public void setTextColor(int color)
    {
        super.setTextColor(color);
        // Recorded so onDraw can restore the caller's color after the outline pass.
        textFillColor = color;
    }

    @Override public final void onDraw(Canvas canvas)
    {
        Paint paint = this.getPaint();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outlineSize);

        super.setTextColor(outlineColor);
        super.setShadowLayer(0, 0, 0, 0);
        super.onDraw(canvas);

        paint = this.getPaint();

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);

        super.setTextColor(textFillColor);
        super.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        super.onDraw(canvas);
    }

    @Override public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        Paint paint = this.getPaint();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outlineSize);

        // Measuring uses the same stroke paint and outline color as the first draw pass.
        super.setTextColor(outlineColor);
        super.setShadowLayer(0, 0, 0, 0);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

/*
 * Draws an image and, while masked is true, paints a rectangle over it in myAccentColor, moved
 * down by offsetY pixels. Callers set masked and offsetY and fill the bounds rect, which starts
 * empty. Each change takes effect on the next onDraw.
 */
package co.renletia.c2live.features.entry;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import co.renletia.c2live.R;
import co.renletia.c2live.utility.CommonUtils;

public class SignUpMaskImageView extends androidx.appcompat.widget.AppCompatImageView {
    public final Paint paint = new Paint();
    public int offsetY = 0;
    public boolean masked;

    public final RectF bounds;

    public SignUpMaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        new Path();
        bounds = new RectF();

        masked = false;

        CommonUtils.dpToPx(10);

        paint.setColor(ContextCompat.getColor(context, R.color.myAccentColor));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // save and restore keep the translate from affecting later drawing. Empty bounds paint
        // nothing even when masked is true.
        if (masked) {
            canvas.save();
            canvas.translate(0, offsetY);
            canvas.drawRect(bounds, paint);
            canvas.restore();
        }
    }

}

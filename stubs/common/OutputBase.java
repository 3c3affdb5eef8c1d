// Stand-in for the effect SDK's output base class (the outputs a rendered frame is delivered to).
package common;

import android.graphics.Rect;
import android.util.Size;

import com.fenriro.sdk.output.ContentMode;

public abstract class OutputBase {
    public final String name;
    public volatile boolean closed;

    protected OutputBase(String name) {
        this.name = name;
    }

    public abstract void close();

    /** The part of a [view]-sized surface a [frame]-sized image is drawn into for the content mode. */
    public static Rect drawRect(Size view, Size frame, ContentMode mode) {
        float scaleX = (float) view.getWidth() / frame.getWidth();
        float scaleY = (float) view.getHeight() / frame.getHeight();
        float scale = mode == ContentMode.ASPECT_FILL ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        int width = Math.round(frame.getWidth() * scale);
        int height = Math.round(frame.getHeight() * scale);
        int left = (view.getWidth() - width) / 2;
        int top = (view.getHeight() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }
}

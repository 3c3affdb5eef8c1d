/*
 * A mutable holder for an image view's scale type, zoom level and pan offsets.
 */
package app.ui;

import android.widget.ImageView;

public final class ImageTransformState {
    public ImageView.ScaleType scaleType;
    public float zoom;
    public float panX;
    public float panY;
}

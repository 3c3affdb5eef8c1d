/*
 * Holds one resource value tagged by kind: 0 is a byte array, 1 an animated drawable, 2 a file,
 * and any other kind a bitmap. getResourceClass, get, getSize and recycle all switch on that same
 * kind. The stored value must therefore match the type its kind implies, or their casts throw
 * ClassCastException. The byte-array and file constructors check for null and fix the kind
 * themselves.
 */
package fetch.sources;

import support.BitmapUtil;
import support.Preconditions;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;

import resources.ItemViewHolder;

@SuppressWarnings({"UnnecessaryReturnStatement", "UnnecessaryLocalVariable"})
public final class ResourceWrapper implements ItemViewHolder {
    public final int kind;

    public final Object value;

    // Unlike the typed constructors, this one performs no null check and trusts the caller to pair
    // the value with the matching kind.
    public ResourceWrapper(final Object value, final int kind) {
        this.kind = kind;
        this.value = value;
    }

    private void recycleBytes() { }

    public ResourceWrapper(final byte[] bytes) {
        this.kind = 0;

        Preconditions.checkNotNull(bytes, "Argument must not be null");
        value = bytes;
    }

    public ResourceWrapper(final File file) {
        this.kind = 2;

        Preconditions.checkNotNull(file, "Argument must not be null");
        value = file;
    }

    private void recycleFile() { }
    private void recycleBitmap() { }

    @Override
    public Class getResourceClass() {
        switch (kind) {
            case 0: return byte[].class;

            case 1: return Drawable.class;

            case 2:
                // Returns the value's runtime class, which may be a subclass of File.
                return ( (File) value ).getClass();

            default: return Bitmap.class;
        }
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0: return (byte[]) value;

            case 1: return (AnimatedImageDrawable) value;

            case 2: return (File) value;

            default: return (Bitmap) value;
        }
    }

    @Override
    public int getSize() {
        switch (kind) {
            case 0: return ( (byte[]) value ).length;

            case 1: {
                final AnimatedImageDrawable data = (AnimatedImageDrawable) value;
                // Estimates width × height × 2 × the ARGB_8888 bytes per pixel. For a 100×50
                // drawable at 4 bytes per pixel, that is 100*50*2*4 = 40000.
                return  data.getIntrinsicWidth() * data.getIntrinsicHeight() * 2 *
                        BitmapUtil.getBytesPerPixel(Bitmap.Config.ARGB_8888);
            }

            // A file counts as size 1, whatever its length on disk.
            case 2: return 1;

            default: return BitmapUtil.getBitmapByteSize( (Bitmap) value );
        }
    }

    @Override
    public void recycle() {
        switch (kind) {
            case 0: {
                return;
            }

            case 1: {
                final AnimatedImageDrawable data = (AnimatedImageDrawable) value;
                // Stops the animation and removes its callbacks. Every other kind holds nothing to
                // release, so recycle does nothing for them.
                data.stop();
                data.clearAnimationCallbacks();

                return;
            }

            default: {
                return;
            }
        }
    }

}

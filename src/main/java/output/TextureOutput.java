/*
 * Draws each frame onto a TextureView's surface texture through an EGL window surface built on the
 * frame's own EglCore, scaled to fill the view. The window surface is created lazily, released
 * whenever the view reports no surface texture, and rebuilt when the texture returns; close
 * releases it and stops further drawing.
 */
package output;

import com.fenriro.sdk.internal.gl.EglCore;

import android.graphics.Rect;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.util.Log;
import android.util.Size;
import android.view.TextureView;

import com.fenriro.sdk.internal.gl.EglSurfaceBase;
import com.fenriro.sdk.internal.gl.WindowSurface;
import com.fenriro.sdk.output.ContentMode;

import common.OutputBase;

import frames.Frame;

public final class TextureOutput extends OutputBase implements FrameConsumer {
    public final TextureView textureView;
    public WindowSurface windowSurface = null;
    public final ContentMode contentMode = ContentMode.ASPECT_FILL;

    public TextureOutput(TextureView textureView) {
        super("TextureOutput");

        this.textureView = textureView;
    }

    @Override
    public final synchronized void onFrame(Frame frame) {
        if (this.closed) return;
        // Releasing here means the next available frame builds a new window surface from whatever
        // surface texture the view then has.
        if (!textureView.isAvailable()) {// Release the window surface while the view has no surface texture
            synchronized (this) {
                if (windowSurface != null) {
                    windowSurface.release();
                    windowSurface = null;
                }
            }
            return;
        }

        if (windowSurface == null) {
            EglCore currentContext = frame.eglCore;
            windowSurface = new WindowSurface(currentContext, textureView.getSurfaceTexture());
        }

        final Rect masterRect = new Rect(0, 0, textureView.getWidth(), textureView.getHeight());
        // The target rectangle is recomputed every frame from the view's current size, so resizes
        // take effect at once, with the frame size and ASPECT_FILL as inputs.
        final Rect textureDrawRect = drawRect(new Size(masterRect.width(), masterRect.height()), frame.size, contentMode);

        frame.draw(windowSurface, textureDrawRect);
        EglSurfaceBase surface = windowSurface;
        EglCore eglCore = (EglCore) surface.eglCore;
        EGLSurface eglSurface = (EGLSurface) surface.eglSurface;
        // A failed swap is only logged; that frame is lost and the surface is kept for the next
        // call.
        if (!EGL14.eglSwapBuffers((EGLDisplay) eglCore.display, eglSurface)) {
            Log.w("TextureOutput", "WARNING: swapBuffers() failed");
        }
    }

    @Override
    public final void close() {
        // closed is set before taking the lock, and the release waits for any onFrame in progress
        // because both hold this object's monitor.
        closed = true;
        synchronized (this) {
            if (windowSurface != null) {
                windowSurface.release();
                windowSurface = null;
            }
        }
    }
}

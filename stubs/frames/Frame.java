// Stand-in for the effect SDK's rendered frame handed to its outputs: the GL texture of one processed
// camera frame, its size and the EGL context it lives in.
package frames;

import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.Size;

import com.fenriro.sdk.internal.gl.EglCore;
import com.fenriro.sdk.internal.gl.EglSurfaceBase;

public class Frame {
    public final EglCore eglCore;
    public final Size size;
    public final int textureId;

    public Frame(EglCore eglCore, Size size, int textureId) {
        this.eglCore = eglCore;
        this.size = size;
        this.textureId = textureId;
    }

    /** Makes the surface current and sets the viewport the frame's texture is drawn into. */
    public void draw(EglSurfaceBase surface, Rect rect) {
        surface.makeCurrent();
        GLES20.glViewport(rect.left, rect.top, rect.width(), rect.height());
    }
}
